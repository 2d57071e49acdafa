package com.garrevex.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garrevex.android.R;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.util.UIUtils;

import io.ganguo.library.util.gson.GsonUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class CityUtils {
    /**
     * 设置白色工具栏阴影
     *
     * @param context
     * @param view
     */
    public static void setWhiteAppBarShadow(Context context, View view) {
        // setBackground only exists from API 16 (JELLY_BEAN). Older devices fall back to the
        // deprecated setBackgroundDrawable, so the same drawable works on every supported version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_white_app_bar_shadow));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_white_app_bar_shadow));
        }
    }

    /**
     * 设置红色工具栏阴影
     *
     * @param context
     * @param view
     */
    public static void setRedAppBarShadow(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_red_app_bar_shadow));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_red_app_bar_shadow));
        }
    }

    /**
     * 显示软键盘
     *
     * @param context
     * @param editText
     */
    public static void showActivityInput(Context context, EditText editText) {
        // The view has to be focusable, including in touch mode, before requestFocus can take
        // effect. The input method manager then shows the keyboard for the view that holds focus,
        // with no extra flags.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.showSoftInput(editText, 0);
    }

    /**
     * 隐藏软键盘
     *
     * @param context
     */
    public static void hideActivityInput(Context context) {
        // This does nothing unless the context is an Activity. The keyboard is closed through the
        // window token of the focused view, so it also does nothing when no view has focus.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            InputMethodManager imm = ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE));
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * This works like the overload above but uses the given field's window token. The context must
     * still be an Activity, and a null field is ignored.
     */
    public static void hideActivityInput(Context context, EditText mEtInput) {
        if (context instanceof Activity) {
            InputMethodManager imm = ((InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE));
            if (imm.isActive() && mEtInput != null) {
                imm.hideSoftInputFromWindow(mEtInput.getApplicationWindowToken(), 0);
            }
        }
    }

    /**
     * 获取消息的预览文本及附带的扩展消息
     *
     * @param context
     * @param message
     */
    public static Pair<String, IMMessage> getMessagePreview(Context context, Message message) {
        // The result pairs the preview text with the parsed extension message. The second element
        // is null whenever the extra JSON does not parse, and also for content types that are not
        // handled.
        MessageContent messageContent = message.getContent();
        UserInfo userInfo = messageContent.getUserInfo();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            // When the extra is missing or not valid JSON for IMMessage, parsing yields null. The
            // raw text is then used with no sender prefix.
            IMMessage imMessage = GsonUtils.fromJson(textMessage.getExtra(), IMMessage.class);
            if (imMessage == null) {
                return new Pair<>(textMessage.getContent(), null);
            }
            // For text messages, only GROUP conversations get the sender's name and a full-width
            // colon in front. For example, a group message "hi" from Ann becomes "Ann：hi". The
            // user info must be set on this path because its name is read.
            if (Conversation.ConversationType.GROUP.getName().equals(imMessage.getConversationType())) {
                return new Pair<>(userInfo.getName() + "：" + textMessage.getContent(), imMessage);
            }
            return new Pair<>(textMessage.getContent(), imMessage);
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            IMMessage imMessage = GsonUtils.fromJson(voiceMessage.getExtra(), IMMessage.class);
            if (imMessage == null) {
                return new Pair<>(UIUtils.getString(R.string.voice), null);
            }

            if (Conversation.ConversationType.PRIVATE.getName()
                    .equals(imMessage.getConversationType())) {
                return new Pair<>("[" + UIUtils.getString(R.string.voice) + "]", imMessage);
            }
            return new Pair<>(userInfo.getName() + "：[" + UIUtils.getString(R.string.voice) + "]", imMessage);
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            IMMessage imMessage = GsonUtils.fromJson(imageMessage.getExtra(), IMMessage.class);
            if (imMessage == null) {
                return new Pair<>(UIUtils.getString(R.string.picture), null);
            }

            if (Conversation.ConversationType.PRIVATE.getName()
                    .equals(imMessage.getConversationType())) {
                return new Pair<>("[" + UIUtils.getString(R.string.picture) + "]", imMessage);
            }
            return new Pair<>(userInfo.getName() + "：[" + UIUtils.getString(R.string.picture) + "]", imMessage);
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            IMMessage imMessage = GsonUtils.fromJson(richContentMessage.getExtra(), IMMessage.class);
            if (imMessage == null) {
                return new Pair<>(UIUtils.getString(R.string.img_text), null);
            }

            if (Conversation.ConversationType.PRIVATE.getName()
                    .equals(imMessage.getConversationType())) {
                return new Pair<>("[" + UIUtils.getString(R.string.img_text) + "]", imMessage);
            }
            return new Pair<>(userInfo.getName() + "：[" + UIUtils.getString(R.string.img_text) + "]", imMessage);
        }
        // This is reached for any content type other than the four handled above.
        return new Pair<>(UIUtils.getString(R.string.no_support_msg_type), null);
    }

    /**
     * 将Unicode转换为UTF-8（String）
     *
     * @param string
     * @return
     */
    public static String unicode2String(String string) {
        StringBuffer retBuf = new StringBuffer();
        String[] hex = string.split("\\\\u");
        retBuf.append(hex[0]);
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i].substring(0, 4), 16);
            retBuf.append((char) data).append(hex[i].substring(4));
        }
        return retBuf.toString();
    }
}
