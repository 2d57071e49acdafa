/*
 * Downloads this month's newspaper period list as XML, parses it with SAXForHandler and saves the
 * periods as JSON through AppPreference. fetchData builds the URL, requests it and parses the
 * string body on success, and the saved list is in reverse document order. Parse or I/O errors are
 * printed and leave the previously saved value untouched.
 */
package com.garrevex.android.module;

import com.garrevex.android.AppPreference;
import com.garrevex.android.BuildConfig;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.entity.NewsPaperPeriods;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;

import io.ganguo.library.util.gson.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SpecialNewspaperXmlManager {

    public static void fetchData() {
        String url = BuildConfig.RIBAO_URL;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");

        // Replaces each literal yyyyMM in the configured URL with the current year and month: four
        // year digits, then two month digits, taken from the device clock in the default time
        // zone.
        url = url.replace("yyyyMM", simpleDateFormat.format(new Date()));
        APIClient.getInstance().xmlService.getNewsPaperPeriods(url)
                .compose(RxUtils.<String>networkRequest())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void success(String xml) {
                        //实例化一个SAXParserFactory对象
                        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                        // SAXForHandler matches element local names, which only a namespace-aware parser reports.
                        saxParserFactory.setNamespaceAware(true);
                        try {
                            // Turns off external entity loading so that the parser does not fetch
                            // files or URLs named in the document.
                            saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                            saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        } catch (ParserConfigurationException | SAXException ignored) {
                            // parser does not support these features
                        }
                        SAXParser saxParser = null;
                        // A new parser and handler are made for each response, so no state carries
                        // over between fetches; the XML text is re-encoded with the platform
                        // default charset to make the input stream.
                        try {
                            saxParser = saxParserFactory.newSAXParser();
                            //获得解析器, 并实例化解析处理器
                            SAXForHandler handler = new SAXForHandler();
                            //告诉解析器使用哪个解析处理器
                            //解析文档
                            saxParser.parse(new ByteArrayInputStream(xml.getBytes()),
                                    handler);
                            List<NewsPaperPeriods> list = handler.getPeriods();
                            // Reverses the list in place, so the saved JSON runs from the last
                            // period in the file to the first.
                            Collections.reverse(list);
                            AppPreference.saveRibaoPeriods(GsonUtils.toJson(list));

                        } catch (ParserConfigurationException | SAXException | IOException e) {
                            e.printStackTrace();
                        }
                    }


                });

    }


}
