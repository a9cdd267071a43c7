/*
 * Wires BottleFragment's views to its fields and click handlers. The five bottle images send
 * clicks to bottleClick, while the bottle layout, danmakuView and three buttons that have no field
 * send them to onClick, so the fragment must tell sources apart by view id. The water images,
 * bottle danmu image and status view are bound without listeners. Each view that gets a listener
 * is also kept in a private field so unbind can remove it; unbind nulls every bound field and
 * rejects a second call. Only a two-argument constructor exists, so the caller must supply the
 * inflated root view.
 */
package zzy.nearby.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class BottleFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, with null marking the binding as
   * cleared.
   */
  private BottleFragment target;

  /**
   * There are ten view fields like this one, one for each listener installed, and unbind clears
   * each of them.
   */
  private View view2131230802;

  private View view2131230795;

  private View view2131230796;

  private View view2131230797;

  private View view2131230798;

  private View view2131230799;

  private View view2131230944;

  private View view2131230846;

  private View view2131230847;

  private View view2131230848;

  @UiThread
  public BottleFragment_ViewBinding(final BottleFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a failed lookup reports
    // which member needed the id.
    view = Utils.findRequiredView(source, R.id.bottle_layout, "field 'bottleLayout' and method 'onClick'");
    target.bottleLayout = Utils.castView(view, R.id.bottle_layout, "field 'bottleLayout'", RelativeLayout.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each bottle follows the same pattern: bind the field, keep the view, and pass the clicked
    // view to bottleClick so the handler can read its id.
    view = Utils.findRequiredView(source, R.id.bottle_1, "field 'bottle1' and method 'bottleClick'");
    target.bottle1 = Utils.castView(view, R.id.bottle_1, "field 'bottle1'", ImageView.class);
    view2131230795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_2, "field 'bottle2' and method 'bottleClick'");
    target.bottle2 = Utils.castView(view, R.id.bottle_2, "field 'bottle2'", ImageView.class);
    view2131230796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_3, "field 'bottle3' and method 'bottleClick'");
    target.bottle3 = Utils.castView(view, R.id.bottle_3, "field 'bottle3'", ImageView.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_4, "field 'bottle4' and method 'bottleClick'");
    target.bottle4 = Utils.castView(view, R.id.bottle_4, "field 'bottle4'", ImageView.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottleClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottle_5, "field 'bottle5' and method 'bottleClick'");
    target.bottle5 = Utils.castView(view, R.id.bottle_5, "field 'bottle5'", ImageView.class);
    view2131230799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottleClick(p0);
      }
    });
    // The water images are display-only, but their lookups still throw if any id is absent.
    target.water1 = Utils.findRequiredViewAsType(source, R.id.water_1, "field 'water1'", ImageView.class);
    target.water2 = Utils.findRequiredViewAsType(source, R.id.water_2, "field 'water2'", ImageView.class);
    target.water3 = Utils.findRequiredViewAsType(source, R.id.water_3, "field 'water3'", ImageView.class);
    target.water4 = Utils.findRequiredViewAsType(source, R.id.water_4, "field 'water4'", ImageView.class);
    target.water5 = Utils.findRequiredViewAsType(source, R.id.water_5, "field 'water5'", ImageView.class);
    // danmakuView is cast to RelativeLayout, so the layout element must be of that type or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.danmakuView, "field 'danmakuView' and method 'onClick'");
    target.danmakuView = Utils.castView(view, R.id.danmakuView, "field 'danmakuView'", RelativeLayout.class);
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottleDanmu = Utils.findRequiredViewAsType(source, R.id.bottle_danmu, "field 'bottleDanmu'", ImageView.class);
    target.bottleMulipleStatusView = Utils.findRequiredViewAsType(source, R.id.bottle_multiple_status_view, "field 'bottleMulipleStatusView'", MultipleStatusView.class);
    // These three views have no field in the fragment; only the view itself is stored, so unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_bottle_cup, "method 'onClick'");
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bottle_filter_icon, "method 'onClick'");
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_drop, "method 'onClick'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fields reachable after this.target is set to null.
    BottleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views it no longer displays.
    target.bottleLayout = null;
    target.bottle1 = null;
    target.bottle2 = null;
    target.bottle3 = null;
    target.bottle4 = null;
    target.bottle5 = null;
    target.water1 = null;
    target.water2 = null;
    target.water3 = null;
    target.water4 = null;
    target.water5 = null;
    target.danmakuView = null;
    target.bottleDanmu = null;
    target.bottleMulipleStatusView = null;

    // For the three buttons without a fragment field, these view fields hold the only references
    // used to remove their listeners.
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230795.setOnClickListener(null);
    view2131230795 = null;
    view2131230796.setOnClickListener(null);
    view2131230796 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230799.setOnClickListener(null);
    view2131230799 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
