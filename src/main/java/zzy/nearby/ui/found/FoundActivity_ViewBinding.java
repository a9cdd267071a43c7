/*
 * Finds FoundActivity's four image buttons by id and stores them in its fields. It sends each
 * click through a debouncing listener to the activity's single OnClickListener method, which
 * switches on the view id. unbind undoes both and can run only once.
 */
package zzy.nearby.ui.found;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import zzy.nearby.R;

public class FoundActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private FoundActivity target;

    /**
     * Views kept here so unbind can remove their click listeners after the activity's fields are
     * nulled.
     */
    private View foundUnlikeView;
    private View foundLikeView;
    private View foundSendGiftView;
    private View foundBackView;

    @UiThread
    public FoundActivity_ViewBinding(FoundActivity target) {
        // Searches the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoundActivity_ViewBinding(final FoundActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the text names the field and method for
        // that error.
        view = Utils.findRequiredView(source, R.id.found_unlike, "field 'foundUnlike' and method 'OnClickListener'");
        // castView fails if the found view is not an ImageView.
        target.foundUnlike = Utils.castView(view, R.id.found_unlike, "field 'foundUnlike'", ImageView.class);
        foundUnlikeView = view;
        // The debouncing listener drops a click that comes before the previous one has been
        // re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.found_like, "field 'foundLike' and method 'OnClickListener'");
        target.foundLike = Utils.castView(view, R.id.found_like, "field 'foundLike'", ImageView.class);
        foundLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.found_send_gift, "field 'foundSendGift' and method 'OnClickListener'");
        target.foundSendGift = Utils.castView(view, R.id.found_send_gift, "field 'foundSendGift'", ImageView.class);
        foundSendGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.found_back, "field 'foundBack' and method 'OnClickListener'");
        target.foundBack = Utils.castView(view, R.id.found_back, "field 'foundBack'", ImageView.class);
        foundBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickListener(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundActivity target = this.target;
        // A second unbind throws rather than failing on the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.foundUnlike = null;
        target.foundLike = null;
        target.foundSendGift = null;
        target.foundBack = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        foundUnlikeView.setOnClickListener(null);
        foundUnlikeView = null;
        foundLikeView.setOnClickListener(null);
        foundLikeView = null;
        foundSendGiftView.setOnClickListener(null);
        foundSendGiftView = null;
        foundBackView.setOnClickListener(null);
        foundBackView = null;
    }
}
