/*
 * Supplies the stone card library's card stack with hot-user cards, each showing avatar, nickname
 * and an age worked out from the birthday. The library inflates getLayoutId's layout for a card
 * and calls bindView to fill it, while getCount and getItem read straight from the list passed in.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.stone.card.library.CardAdapter;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.User;
import zzy.nearby.util.AgeUtils;

public class HotUserCardAdapter extends CardAdapter {
    private Context context;
    private List<User> hotUserList;
    private View.OnClickListener onClickListener;

    public HotUserCardAdapter(Context context, List<User> hotUserList) {
        this.context = context;
        this.hotUserList = hotUserList;
    }

    /**
     * This listener is applied during bindView, so it must be set before cards are bound. One
     * listener serves every card and receives only the tapped view.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Appends to the shared list without sending any change notification of its own.
     */
    public void addAll(List<User> hots) {
        hotUserList.addAll(hots);
    }

    @Override
    public int getCount() {
        return hotUserList.size();
    }

    @Override
    public void bindView(View view, int position) {
        // A fresh holder is built on every bind, so the three view lookups run each time a card is
        // filled.
        ViewHolder viewHolder = new ViewHolder(view);
        User user = (User) getItem(position);
        Glide.with(context).
                load(user.getOrigin_avatar())
                .placeholder(R.mipmap.default_placeholder)
                .into(viewHolder.hotUserAvatar);
        viewHolder.hotUserName.setText(user.getNick_name());
        // Adding an empty string turns the numeric age into text, so setText shows the number
        // rather than treating it as a resource id.
        viewHolder.hotUserAge.setText(AgeUtils.getAgeFromBirthTime(user.getBirthday()) + "");
        view.setOnClickListener(onClickListener);
    }

    @Override
    public Object getItem(int position) {
        return hotUserList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.found_hot_user_item;
    }

    @Override
    public Rect obtainDraggableArea(View view) {
        return null;
    }

    static class ViewHolder {
        public ImageView hotUserAvatar;
        public TextView hotUserName;
        public TextView hotUserAge;

        public ViewHolder(View view) {
            hotUserAvatar = (ImageView) view.findViewById(R.id.hot_user_avatar);
            hotUserName = (TextView) view.findViewById(R.id.hot_user_nickname);
            hotUserAge = (TextView) view.findViewById(R.id.hot_user_age);
        }
    }
}
