/*
 * Binds the layout views of SendBottleDSFragment and wires up its clicks. The constructor looks up
 * each id in source and assigns the matching fragment field. For eight of the views it also keeps
 * the view and sets a listener that forwards to target.onClick. unbind reverses this: it nulls the
 * fields, removes the listeners and clears target, so each binding can be released only once.
 */
package zzy.nearby.ui.main.bottle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beyondsw.palette.PaletteView;

import zzy.nearby.R;

public class SendBottleDSFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SendBottleDSFragment target;

  /**
   * Kept for the eight clickable views so that unbind can detach their listeners.
   */
  private View penClickView;
  private View eraserClickView;
  private View undoClickView;
  private View redoClickView;
  private View dsPlusClickView;
  private View dsMinusClickView;
  private View sendCancelClickView;
  private View sendThrowClickView;

  @UiThread
  public SendBottleDSFragment_ViewBinding(final SendBottleDSFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups; the quoted description names the field for the error raised when the id is
    // missing from source.
    target.sendBottleDsRoot = Utils.findRequiredViewAsType(source, R.id.send_bottle_ds_root, "field 'sendBottleDsRoot'", RelativeLayout.class);
    target.dsTitle = Utils.findRequiredViewAsType(source, R.id.ds_title, "field 'dsTitle'", TextView.class);
    target.paletteView = Utils.findRequiredViewAsType(source, R.id.palette, "field 'paletteView'", PaletteView.class);
    // Clickable views are found once as a View and then cast for the field, so the same object
    // gets the listener; the description also names onClick.
    view = Utils.findRequiredView(source, R.id.pen, "field 'pen' and method 'onClick'");
    target.pen = Utils.castView(view, R.id.pen, "field 'pen'", ImageView.class);
    penClickView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a fast
    // double tap reaches onClick once; every clickable view forwards to the same onClick, which
    // switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraser, "field 'eraser' and method 'onClick'");
    target.eraser = Utils.castView(view, R.id.eraser, "field 'eraser'", ImageView.class);
    eraserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.undo, "field 'undo' and method 'onClick'");
    target.undo = Utils.castView(view, R.id.undo, "field 'undo'", ImageView.class);
    undoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "field 'redo' and method 'onClick'");
    target.redo = Utils.castView(view, R.id.redo, "field 'redo'", ImageView.class);
    redoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ds_plus, "field 'dsPlus' and method 'onClick'");
    target.dsPlus = Utils.castView(view, R.id.ds_plus, "field 'dsPlus'", RelativeLayout.class);
    dsPlusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The count field is bound without a click listener; the fragment's TextWatcher handles its
    // input instead.
    target.dsSbEdit = Utils.findRequiredViewAsType(source, R.id.ds_sb_edit, "field 'dsSbEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ds_sb_minus, "field 'dsMinus' and method 'onClick'");
    target.dsMinus = Utils.castView(view, R.id.ds_sb_minus, "field 'dsMinus'", RelativeLayout.class);
    dsMinusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bottle_text_cancel, "field 'sendCancel' and method 'onClick'");
    target.sendCancel = Utils.castView(view, R.id.send_bottle_text_cancel, "field 'sendCancel'", TextView.class);
    sendCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_bottle_throw, "field 'sendThrow' and method 'onClick'");
    target.sendThrow = Utils.castView(view, R.id.send_bottle_throw, "field 'sendThrow'", TextView.class);
    sendThrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper: an overriding unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendBottleDSFragment target = this.target;
    // A second call throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment no longer holds the views.
    target.sendBottleDsRoot = null;
    target.dsTitle = null;
    target.paletteView = null;
    target.pen = null;
    target.eraser = null;
    target.undo = null;
    target.redo = null;
    target.dsPlus = null;
    target.dsSbEdit = null;
    target.dsMinus = null;
    target.sendCancel = null;
    target.sendThrow = null;

    // The listeners are detached so the views no longer reference the fragment through them.
    penClickView.setOnClickListener(null);
    penClickView = null;
    eraserClickView.setOnClickListener(null);
    eraserClickView = null;
    undoClickView.setOnClickListener(null);
    undoClickView = null;
    redoClickView.setOnClickListener(null);
    redoClickView = null;
    dsPlusClickView.setOnClickListener(null);
    dsPlusClickView = null;
    dsMinusClickView.setOnClickListener(null);
    dsMinusClickView = null;
    sendCancelClickView.setOnClickListener(null);
    sendCancelClickView = null;
    sendThrowClickView.setOnClickListener(null);
    sendThrowClickView = null;
  }
}
