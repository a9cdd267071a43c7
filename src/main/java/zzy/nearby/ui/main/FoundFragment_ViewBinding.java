/*
 * Wires FoundFragment's views to its fields. The pull-to-refresh scroll view, dynamic list,
 * location text, city tab, tab group and status view are bound without listeners. The six
 * found_pic images each send clicks to hotUsersClick with the clicked view, so the fragment must
 * tell the six apart by id. Each view that has a listener is kept so unbind can remove it; unbind
 * nulls all twelve bound fields and throws on a second call.
 */
package zzy.nearby.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import zzy.nearby.R;

public class FoundFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, where a null value means the bindings were already cleared.
   */
  private FoundFragment target;

  /**
   * One field for each of the six images with a listener; they are declared in a different order
   * from binding, but unbind clears all of them.
   */
  private View view2131231117;

  private View view2131231112;

  private View view2131231113;

  private View view2131231114;

  private View view2131231115;

  private View view2131231116;

  /**
   * Only this two-argument form exists, so the caller passes the inflated root. target is not
   * declared final, but the listener classes can still read it because it is never reassigned.
   */
  @UiThread
  public FoundFragment_ViewBinding(FoundFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is absent or the element's type does not match the requested
    // class.
    target.mPullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.dynamic_pull_refresh, "field 'mPullRefreshScrollView'", PullToRefreshScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.found_dynamic_list, "field 'listView'", ListView.class);
    // Each image is bound, kept for unbind and given a DebouncingOnClickListener, so a double tap
    // within one frame reaches hotUsersClick once.
    view = Utils.findRequiredView(source, R.id.found_pic1, "field 'foundPic1' and method 'hotUsersClick'");
    target.foundPic1 = Utils.castView(view, R.id.found_pic1, "field 'foundPic1'", ImageView.class);
    view2131231112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_pic2, "field 'foundPic2' and method 'hotUsersClick'");
    target.foundPic2 = Utils.castView(view, R.id.found_pic2, "field 'foundPic2'", ImageView.class);
    view2131231113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_pic3, "field 'foundPic3' and method 'hotUsersClick'");
    target.foundPic3 = Utils.castView(view, R.id.found_pic3, "field 'foundPic3'", ImageView.class);
    view2131231114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_pic4, "field 'foundPic4' and method 'hotUsersClick'");
    target.foundPic4 = Utils.castView(view, R.id.found_pic4, "field 'foundPic4'", ImageView.class);
    view2131231115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_pic5, "field 'foundPic5' and method 'hotUsersClick'");
    target.foundPic5 = Utils.castView(view, R.id.found_pic5, "field 'foundPic5'", ImageView.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.found_pic6, "field 'foundPic6' and method 'hotUsersClick'");
    target.foundPic6 = Utils.castView(view, R.id.found_pic6, "field 'foundPic6'", ImageView.class);
    view2131231117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotUsersClick(p0);
      }
    });
    // The id location is bound to the field foundLocation, and the description string names the
    // field for error messages.
    target.foundLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'foundLocation'", TextView.class);
    target.tabCity = Utils.findRequiredViewAsType(source, R.id.tab_city, "field 'tabCity'", RadioButton.class);
    // No listener is set on the tabs here, so any checked-change handling has to be attached by
    // the fragment itself.
    target.tabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'tabGroup'", RadioGroup.class);
    target.handpicMultipleStatusView = Utils.findRequiredViewAsType(source, R.id.handpic_multiple_status_view, "field 'handpicMultipleStatusView'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local reference keeps the fields reachable after this.target is cleared, and the null
    // check makes a second unbind fail at once.
    FoundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshScrollView = null;
    target.listView = null;
    target.foundPic1 = null;
    target.foundPic2 = null;
    target.foundPic3 = null;
    target.foundPic4 = null;
    target.foundPic5 = null;
    target.foundPic6 = null;
    target.foundLocation = null;
    target.tabCity = null;
    target.tabGroup = null;
    target.handpicMultipleStatusView = null;

    // Removing the listeners stops the stored views from holding the listener objects, which reach
    // the fragment through target.
    view2131231112.setOnClickListener(null);
    view2131231112 = null;
    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231114.setOnClickListener(null);
    view2131231114 = null;
    view2131231115.setOnClickListener(null);
    view2131231115 = null;
    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
  }
}
