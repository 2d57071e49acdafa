/*
 * Looks up the six views FeedbackActivity uses and assigns them to the target's fields: the
 * toolbar, the title, the right-hand send label, the phone and content fields, and the length
 * counter. Every lookup is required, so a layout lacking one of these ids makes bind throw, with
 * the quoted field name in the message. unbind nulls all six. No listeners are set here;
 * FeedbackActivity attaches its text watcher and send handler itself.
 */
package com.garrevex.android.ui.activity.userCenter.setting;

import butterknife.ButterKnife;

import com.garrevex.android.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.tv_tool_title = finder.castView(finder.findRequiredView(source, R.id.tv_tool_title, "field 'tv_tool_title'"), R.id.tv_tool_title, "field 'tv_tool_title'");
    // This right-hand toolbar label acts as the send button.
    target.tv_tool_right = finder.castView(finder.findRequiredView(source, R.id.tv_tool_right, "field 'tv_tool_right'"), R.id.tv_tool_right, "field 'tv_tool_right'");
    target.et_feedback_phone = finder.castView(finder.findRequiredView(source, R.id.et_feedback_phone, "field 'et_feedback_phone'"), R.id.et_feedback_phone, "field 'et_feedback_phone'");
    target.et_feedback_content = finder.castView(finder.findRequiredView(source, R.id.et_feedback_content, "field 'et_feedback_content'"), R.id.et_feedback_content, "field 'et_feedback_content'");
    target.tv_feedback_content_limit = finder.castView(finder.findRequiredView(source, R.id.tv_feedback_content_limit, "field 'tv_feedback_content_limit'"), R.id.tv_feedback_content_limit, "field 'tv_feedback_content_limit'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_tool_title = null;
    target.tv_tool_right = null;
    target.et_feedback_phone = null;
    target.et_feedback_content = null;
    target.tv_feedback_content_limit = null;
  }
}
