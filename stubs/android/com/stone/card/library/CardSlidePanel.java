// Stand-in for CardSlidePanel (com.stone.card.library): deals the adapter's cards as a stack (the
// top card plus up to three behind it), lets the top card be dragged and, past a quarter of the
// width, swiped off to that side; vanishOnBtnClick swipes it off by code. On each swipe the
// listener hears onCardVanish(index, type) and then onShow(next index) for the new top card, at
// once; the card's flight off screen is only an animation.
package com.stone.card.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CardSlidePanel extends FrameLayout {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    private static final int STACK_SIZE = 4;

    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);
    }

    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    /** Cards in the stack, top card first; card i shows adapter index shownIndex + i. */
    private final List<View> cards = new ArrayList<>();
    private int shownIndex;
    private final int touchSlop;
    private boolean dragging;
    private boolean downOnTopCard;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            deal();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CardAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        for (View card : cards) {
            removeView(card);
        }
        cards.clear();
        shownIndex = 0;
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        deal();
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    /** Swipes the top card off to the left (VANISH_TYPE_LEFT) or right (VANISH_TYPE_RIGHT). */
    public void vanishOnBtnClick(int type) {
        if (cards.isEmpty()) {
            return;
        }
        vanish(type);
    }

    /** Rebinds the stack to the adapter and fills it up to STACK_SIZE cards. */
    private void deal() {
        boolean hadTop = !cards.isEmpty();
        int count = adapter == null ? 0 : adapter.getCount();
        while (!cards.isEmpty() && shownIndex + cards.size() > count) {
            removeView(cards.remove(cards.size() - 1));
        }
        while (cards.size() < STACK_SIZE && shownIndex + cards.size() < count) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            cards.add(card);
            addView(card, 0);
        }
        for (int i = 0; i < cards.size(); i++) {
            adapter.bindView(cards.get(i), shownIndex + i);
        }
        placeStack();
        if (!hadTop && !cards.isEmpty() && cardSwitchListener != null) {
            cardSwitchListener.onShow(shownIndex);
        }
    }

    /** Cards behind the top one are drawn a little smaller and lower. */
    private void placeStack() {
        float step = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            float scale = 1f - 0.05f * i;
            card.animate().cancel();
            card.setTranslationX(0);
            card.setRotation(0);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(step * i);
        }
    }

    private void vanish(int type) {
        final View top = cards.remove(0);
        int index = shownIndex;
        shownIndex++;
        float width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float direction = type == VANISH_TYPE_LEFT ? -1f : 1f;
        top.animate().translationX(direction * width * 1.5f).rotation(direction * 20f).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(top);
                    }
                }).start();
        // Taken before the callback: if the stack ran out, deal() itself reports the next top
        // card once more cards arrive (perhaps from within the callback).
        boolean hadNext = !cards.isEmpty();
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(index, type);
        }
        deal();
        if (hadNext && cardSwitchListener != null) {
            cardSwitchListener.onShow(shownIndex);
        }
    }

    private boolean onTopCard(float x, float y) {
        if (cards.isEmpty()) {
            return false;
        }
        View top = cards.get(0);
        Rect area = adapter.obtainDraggableArea(top);
        if (area == null) {
            area = new Rect(0, 0, top.getWidth(), top.getHeight());
        }
        return area.contains((int) (x - top.getLeft()), (int) (y - top.getTop()));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                downOnTopCard = onTopCard(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downOnTopCard && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (cards.isEmpty()) {
            return false;
        }
        View top = cards.get(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOnTopCard = onTopCard(downX, downY);
                return downOnTopCard;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                top.setTranslationX(dx);
                top.setTranslationY(ev.getY() - downY);
                top.setRotation(dx / Math.max(1, getWidth()) * 20f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = ev.getX() - downX;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > getWidth() / 4f) {
                    vanish(moved < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                } else {
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).start();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
