/*
 * Renders a PeopleModel as either a weather card or a menu of categories, chosen once by itemType
 * at construction. The menu holder builds nested lists: an outer adapter writes each PeopleMenu's
 * name and builds an inner grid adapter for its PeopleMenuGrid cells, each loading its icon from
 * the API base URL and opening WebActivity with the cell's title and url on tap. The weather
 * holder fills its views from the first Weather entry and that entry's first daily forecast. Any
 * exception while filling the weather card is logged, and views already filled keep their values.
 */
package com.garrevex.android.ui.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lqr.adapter.LQRAdapterForRecyclerView;
import com.lqr.adapter.LQRViewHolder;
import com.lqr.adapter.LQRViewHolderForRecyclerView;
import com.lqr.adapter.OnItemClickListener;
import com.mikes.recyclerview.LQRRecyclerView;
import com.garrevex.android.AppContext;
import com.garrevex.android.R;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.PeopleMenu;
import com.garrevex.android.entity.PeopleMenuGrid;
import com.garrevex.android.entity.Weather;
import com.garrevex.android.model.PeopleModel;
import com.garrevex.android.ui.activity.WebActivity;
import com.garrevex.android.ui.adapter.CommonViewHolder;
import com.garrevex.im.util.UIUtils;
import com.shizhefei.view.multitype.ItemViewProvider;
import com.socks.library.KLog;

import java.util.List;

public class PeopleProvider extends ItemViewProvider<PeopleModel> {

    /**
     * Any itemType other than PEOPLE_MENU produces the weather card.
     */
    public static final int PEOPLE_WEATHER = 0;
    public static final int PEOPLE_MENU = 1;

    /**
     * Shared by all menu holders of this provider and overwritten on each menu bind.
     */
    private List<PeopleMenu> peopleMenus;

    private Context context;
    private int itemType;

    public PeopleProvider(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int hierarchy) {
        if(itemType == PEOPLE_MENU){
            return new ItemStickyViewHolder(inflater.inflate(R.layout.layout_provider_item_people_menu, parent, false));
        }else{
            return new ItemWeatherViewHolder(inflater.inflate(R.layout.layout_provider_item_people_weather, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, PeopleModel peopleModel) {
        ((CommonViewHolder)holder).refreshData(peopleModel);
    }

    private class ItemStickyViewHolder extends CommonViewHolder<PeopleModel> {

        private LQRRecyclerView listView;

        public ItemStickyViewHolder(View itemView) {
            super(itemView);
            listView = (LQRRecyclerView) itemView.findViewById(R.id.listView);
        }

        @Override
        public void refreshData(PeopleModel peopleModel) {
            // The outer adapter is built over the list just stored, so the field always matches
            // the last bound menu.
            peopleMenus = peopleModel.getMenuList();
            LQRAdapterForRecyclerView adapter = new LQRAdapterForRecyclerView<PeopleMenu>(context, peopleMenus, R.layout.people_listview_item) {
                @Override
                public void convert(final LQRViewHolderForRecyclerView helper, PeopleMenu item, int position) {
                    helper.setText(R.id.className, item.getName());

                    // A new inner adapter is made each time an outer row is converted, so a
                    // recycled category row gets the grid of its current item.
                    LQRAdapterForRecyclerView adapter = new LQRAdapterForRecyclerView<PeopleMenuGrid>(context, item.getPeopleMenuGrid(), R.layout.people_listview_item_grid_item) {
                        @Override
                        public void convert(final LQRViewHolderForRecyclerView helper, final PeopleMenuGrid item, int position) {
                            helper.setText(R.id.name, item.getName());
                            // The icon path is appended to the API base URL; the default menu
                            // drawable shows while loading and the error drawable on failure.
                            Glide.with(context).load(APIClient.getInstance().getBaseUrl() + item.getIcon()).error(R.drawable.error).placeholder(R.drawable.ic_town_cell_menu_default).into((ImageView) helper.getView(R.id.image));
                            helper.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(LQRViewHolder helper, ViewGroup parent, View itemView, int position) {
                                    // FLAG_ACTIVITY_NEW_TASK is required when the stored context
                                    // is not an Activity, and the provider accepts any Context.
                                    Intent intent = new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", item.getName());
                                    intent.putExtra("url", item.getUrl());
                                    context.startActivity(intent);
                                }
                            });
                        }

                    };
                    ((LQRRecyclerView) helper.getView(R.id.gridView)).setAdapter(adapter);

                }
            };

            listView.setAdapter(adapter);
        }
    }

    private class ItemWeatherViewHolder extends CommonViewHolder<PeopleModel> {

        private ImageView weather_today_icon;
        private TextView tv_week_weather;
        private TextView weather_today_info;
        private TextView weather_today;
        private TextView weather_city_name;
        private ImageView iv_weather_bg;

        public ItemWeatherViewHolder(View itemView) {
            super(itemView);
            weather_today_icon = itemView.findViewById(R.id.weather_today_icon);
            tv_week_weather = itemView.findViewById(R.id.tv_week_weather);
            weather_today_info = itemView.findViewById(R.id.weather_today_info);
            weather_today = itemView.findViewById(R.id.weather_today);
            weather_city_name = itemView.findViewById(R.id.weather_city_name);
            iv_weather_bg = itemView.findViewById(R.id.iv_weather_bg);

            // Background height is screen width * 8 / 15, e.g. 1080 * 8 / 15 = 576 px on a 1080 px
            // wide screen.
            iv_weather_bg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppContext.getInstance().getScreenWidth() * 8 / 15));


        }

        @Override
        public void refreshData(PeopleModel peopleModel) {
            try {
                // The click listener is attached first, so it stays in place even if the weather
                // data below throws.
                tv_week_weather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Opens a fixed weather web page in WebActivity, with no title extra.
                        intent.putExtra("url", "http://m.hao123.com/a/tianqi");
                        context.startActivity(intent);
                    }
                });

                // A null or empty weather list throws here and is caught below, leaving the card's
                // text unchanged.
                Weather weather = peopleModel.getWeather().get(0);
                weather_city_name.setText(weather.basic.city);

                // The icon URL is the base URL, then "/upload/weather/", the day condition code
                // and ".png"; the weather_999 drawable shows if the load fails.
                Glide.with(context).load(APIClient.getInstance().getBaseUrl() + "/upload/weather/" + weather.dailyForecast.get(0).cond.codeD + ".png").error(R.drawable.weather_999).into(weather_today_icon);
                // Condition text and current temperature joined with " / " and a degree sign, e.g.
                // "Sunny" and "25" give "Sunny / 25 ℃".
                weather_today.setText(weather.now.cond.txt + " / " + weather.now.tmp + " ℃");
                // Format arguments in order: minimum and maximum temperature, day condition, wind
                // direction, wind scale, then air quality.
                weather_today_info.setText(UIUtils.getString(R.string.today_weather_info_format
                        , weather.dailyForecast.get(0).tmp.min, weather.dailyForecast.get(0).tmp.max, weather.dailyForecast.get(0).cond.txtD
                        , weather.dailyForecast.get(0).wind.dir, weather.dailyForecast.get(0).wind.sc, weather.aqi.city.qlty));
            } catch (Exception e) {
                KLog.e(e);
            }
        }
    }

}
