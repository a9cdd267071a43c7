/*
 * Connects a FillProfileActivity to the views of its layout. The two-argument constructor looks up
 * each required view by resource id and casts it into the matching activity field. For eight of
 * the views it installs a debouncing click listener that forwards every click to the activity's
 * single onClick method. Each clicked view is also kept in a private field so that unbind can
 * later detach its listener. unbind may run only once: it clears the activity's view fields, then
 * removes and drops each stored listener.
 */
package zzy.nearby.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;

import zzy.nearby.R;

public class FillProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FillProfileActivity target;

  /**
   * The view fields below exist so that unbind can reach each clicked view to remove its listener;
   * for back and next they are the only references kept.
   */
  private View view2131231085;

  private View view2131231083;

  private View view2131231947;

  private View view2131231086;

  private View view2131231084;

  private View view2131230906;

  private View view2131230782;

  private View view2131231397;

  @UiThread
  public FillProfileActivity_ViewBinding(FillProfileActivity target) {
    // Binds against the window's decor view, so the whole activity hierarchy is searched; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillProfileActivity_ViewBinding(final FillProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, using the quoted description to
    // name the field and method in the error.
    view = Utils.findRequiredView(source, R.id.fillprofile_head_icon, "field 'headImgView' and method 'onClick'");
    // castView fails immediately if the view is not an ImageView, instead of failing later when
    // the field is used.
    target.headImgView = Utils.castView(view, R.id.fillprofile_head_icon, "field 'headImgView'", ImageView.class);
    view2131231085 = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap does
    // not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The name field has no click handler, so one call both finds and casts it.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.fillprofile_name_editText, "field 'nameEditText'", EditText.class);
    // The age field is clickable as well as editable; its taps go to onClick like the buttons.
    view = Utils.findRequiredView(source, R.id.fillprofile_age_editText, "field 'ageEditText' and method 'onClick'");
    target.ageEditText = Utils.castView(view, R.id.fillprofile_age_editText, "field 'ageEditText'", EditText.class);
    view2131231083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pwdEditText = Utils.findRequiredViewAsType(source, R.id.fillprofile_pwd_editedtext, "field 'pwdEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onClick'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    view2131231947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fillprofile_man_btn, "field 'manBtn' and method 'onClick'");
    target.manBtn = Utils.castView(view, R.id.fillprofile_man_btn, "field 'manBtn'", Button.class);
    view2131231086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fillprofile_girl_btn, "field 'girlBtn' and method 'onClick'");
    target.girlBtn = Utils.castView(view, R.id.fillprofile_girl_btn, "field 'girlBtn'", Button.class);
    view2131231084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cityLocate = Utils.findRequiredViewAsType(source, R.id.city_locate, "field 'cityLocate'", TextView.class);
    // The field name cityOhter is used as declared on the activity; the binding must match it
    // exactly.
    view = Utils.findRequiredView(source, R.id.city_other, "field 'cityOhter' and method 'onClick'");
    target.cityOhter = Utils.castView(view, R.id.city_other, "field 'cityOhter'", ImageView.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currentCityText = Utils.findRequiredViewAsType(source, R.id.current_city_text, "field 'currentCityText'", TextView.class);
    target.cityMulipleStatusView = Utils.findRequiredViewAsType(source, R.id.city_multiple_status_view, "field 'cityMulipleStatusView'", MultipleStatusView.class);
    // Back and next are bound only for clicks; the activity has no field holding them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view2131231397 = view;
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
    // The field is read into a local and then cleared before any other work, so a second unbind
    // call hits the null check.
    FillProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view hierarchy.
    target.headImgView = null;
    target.nameEditText = null;
    target.ageEditText = null;
    target.pwdEditText = null;
    target.userAgreement = null;
    target.manBtn = null;
    target.girlBtn = null;
    target.cityLocate = null;
    target.cityOhter = null;
    target.currentCityText = null;
    target.cityMulipleStatusView = null;

    // Clearing each listener releases the anonymous listener, which holds the activity through its
    // captured target.
    view2131231085.setOnClickListener(null);
    view2131231085 = null;
    view2131231083.setOnClickListener(null);
    view2131231083 = null;
    view2131231947.setOnClickListener(null);
    view2131231947 = null;
    view2131231086.setOnClickListener(null);
    view2131231086 = null;
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131231397.setOnClickListener(null);
    view2131231397 = null;
  }
}
