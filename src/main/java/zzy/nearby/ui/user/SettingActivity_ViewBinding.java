/*
 * Wires a SettingActivity to its layout. The constructor looks up nine views by id, stores each
 * one in a field of the activity, and sends every click on them to the activity's single
 * onClick(View) method, which must tell the views apart by id. The found views are also kept in
 * this object so that unbind() can later detach the listeners. The constructor needs the
 * activity's content already inflated, and unbind() may run only once, since a second call throws.
 */
package zzy.nearby.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, which is how a repeated unbind is
   * detected.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind() can remove the click listener it installed. There is one such field per
   * bound view, in the same order as the lookups below.
   */
  private View usBackView;
  private View usMsgInformView;
  private View usClearCacheView;
  private View usBreakRuleView;
  private View usRecommandView;
  private View usCommentView;
  private View usAboutView;
  private View usFeedbackView;
  private View usLayoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window. This
    // only finds the ids once the layout has been set as the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the description string, when the id is absent. A layout
    // missing any of these nine ids therefore fails here at construction instead of leaving a null
    // field in the activity.
    view = Utils.findRequiredView(source, R.id.user_settting_back, "field 'usBack' and method 'onClick'");
    // The cast checks that the view really is an ImageView. The other entries expect TextView and
    // the last one Button, so changing a widget type in the layout means changing the matching
    // class here too.
    target.usBack = Utils.castView(view, R.id.user_settting_back, "field 'usBack'", ImageView.class);
    usBackView = view;
    // Every listener forwards the clicked view to the same target.onClick. Handling for all nine
    // views therefore lives in that one method, and the view passed in is the one that was
    // clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_msg_inform, "field 'usMsgInform' and method 'onClick'");
    target.usMsgInform = Utils.castView(view, R.id.user_setting_msg_inform, "field 'usMsgInform'", TextView.class);
    usMsgInformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_clear_cache, "field 'usClearCache' and method 'onClick'");
    target.usClearCache = Utils.castView(view, R.id.user_setting_clear_cache, "field 'usClearCache'", TextView.class);
    usClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_break_rule, "field 'usBreakRule' and method 'onClick'");
    target.usBreakRule = Utils.castView(view, R.id.user_setting_break_rule, "field 'usBreakRule'", TextView.class);
    usBreakRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_recommand, "field 'usRecommand' and method 'onClick'");
    target.usRecommand = Utils.castView(view, R.id.user_setting_recommand, "field 'usRecommand'", TextView.class);
    usRecommandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_comment, "field 'usComment' and method 'onClick'");
    target.usComment = Utils.castView(view, R.id.user_setting_comment, "field 'usComment'", TextView.class);
    usCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_about, "field 'usAbout' and method 'onClick'");
    target.usAbout = Utils.castView(view, R.id.user_setting_about, "field 'usAbout'", TextView.class);
    usAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_feedback, "field 'usFeedback' and method 'onClick'");
    target.usFeedback = Utils.castView(view, R.id.user_setting_feedback, "field 'usFeedback'", TextView.class);
    usFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_setting_layout, "field 'usLayout' and method 'onClick'");
    // Only this last view is cast to Button; the rest of the text entries are TextView.
    target.usLayout = Utils.castView(view, R.id.user_setting_layout, "field 'usLayout'", Button.class);
    usLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy, so the activity's fields can still be cleared after this.target is set to
    // null.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call hit the exception above.
    this.target = null;

    // Drops the activity's references to the bound views, so code touching them after unbind sees
    // null.
    target.usBack = null;
    target.usMsgInform = null;
    target.usClearCache = null;
    target.usBreakRule = null;
    target.usRecommand = null;
    target.usComment = null;
    target.usAbout = null;
    target.usFeedback = null;
    target.usLayout = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // back into the unbound activity.
    usBackView.setOnClickListener(null);
    usBackView = null;
    usMsgInformView.setOnClickListener(null);
    usMsgInformView = null;
    usClearCacheView.setOnClickListener(null);
    usClearCacheView = null;
    usBreakRuleView.setOnClickListener(null);
    usBreakRuleView = null;
    usRecommandView.setOnClickListener(null);
    usRecommandView = null;
    usCommentView.setOnClickListener(null);
    usCommentView = null;
    usAboutView.setOnClickListener(null);
    usAboutView = null;
    usFeedbackView.setOnClickListener(null);
    usFeedbackView = null;
    usLayoutView.setOnClickListener(null);
    usLayoutView = null;
  }
}
