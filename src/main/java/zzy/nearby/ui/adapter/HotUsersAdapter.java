/*
 * Backs a RecyclerView of hot users, each row showing the avatar from getAvatar, the nickname and
 * the user's stored age. The adapter keeps a reference to the caller's list. add and addAll append
 * to it and call notifyDataSetChanged, which rebinds every visible row rather than only the new
 * ones.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.User;

public class HotUsersAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<User> hotUserList;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener = null;

    public HotUsersAdapter(List<User> hotUserList, Context context) {
        this.hotUserList = hotUserList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so changes made through it send no notification and need a redraw
     * from the caller.
     */
    public List<User> getHotUserList() {
        return hotUserList;
    }

    public void addAll(List<User> userList) {
        hotUserList.addAll(userList);
        notifyDataSetChanged();
    }

    public void add(User user) {
        hotUserList.add(user);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.found_hot_user_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The row is read straight from the list by adapter position, so position must be within
        // the list's current size.
        User user = hotUserList.get(position);
        Glide.with(context).
                load(user.getAvatar())
                .placeholder(R.mipmap.default_placeholder)
                .into(viewHolder.hotUserAvatar);
        viewHolder.hotUserName.setText(user.getNick_name());
        // String.valueOf selects the CharSequence overload of setText; an int passed directly
        // would be looked up as a string resource id.
        viewHolder.hotUserAge.setText(String.valueOf(user.getAge()));
    }

    @Override
    public int getItemCount() {
        return hotUserList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView hotUserAvatar;
        public TextView hotUserName;
        public TextView hotUserAge;

        public ViewHolder(View view) {
            super(view);
            hotUserAvatar = (ImageView) view.findViewById(R.id.hot_user_avatar);
            hotUserName = (TextView) view.findViewById(R.id.hot_user_nickname);
            hotUserAge = (TextView) view.findViewById(R.id.hot_user_age);
        }

    }

    /**
     * Callback shape for reporting a tapped row's view together with its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
