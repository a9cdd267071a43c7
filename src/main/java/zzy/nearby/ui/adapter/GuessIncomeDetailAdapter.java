/*
 * Fills a ListView-style list with guess-income records: each row shows the answering user, the
 * bottle's creation time, the answer text with its reward, and the bottle's sender. Rows reuse
 * MsgInformAdapter.ViewHolder, so the guess_income_detail_item layout must carry the same view ids
 * as that adapter's inform_item. update appends to the list passed in and clear empties it, each
 * followed by a redraw. Tapping either avatar opens SpaceActivity for that user.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.GuessIncomeDetailModel;
import zzy.nearby.ui.space.SpaceActivity;

public class GuessIncomeDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller and this adapter see the same rows; update and clear change
     * it in place.
     */
    private List<GuessIncomeDetailModel> giftList;
    public GuessIncomeDetailAdapter(Context context, List<GuessIncomeDetailModel> giftList){
        this.context=context;
        this.giftList=giftList;
        inflater=LayoutInflater.from(context);
    }
    public void update(List<GuessIncomeDetailModel> noticeList){
        giftList.addAll(noticeList);
        notifyDataSetChanged();
    }
    public void clear(){
        giftList.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type comes from MsgInformAdapter, and its constructor looks up the inform_*
        // ids. It is cached in the row's tag, so a recycled row skips those lookups.
        MsgInformAdapter.ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.guess_income_detail_item, parent,false);
            viewHolder=new MsgInformAdapter.ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(MsgInformAdapter.ViewHolder) convertView.getTag();
        }
        final GuessIncomeDetailModel gift=(GuessIncomeDetailModel) getItem(position);
        Glide.with(context).load(gift.getUser().getOrigin_avatar()).
                placeholder(R.mipmap.user_head_default)
                .into(viewHolder.informAvatar);
        viewHolder.informNickname.setText(gift.getUser().getNick_name());
        viewHolder.informTime.setText(gift.getBottle().getCreate_time());
        // These rows have no gift picture, so the gift image slot is hidden and the count slot
        // carries the answer text instead.
        viewHolder.informGift.setVisibility(View.GONE);
        viewHolder.informGiftCount.setText(gift.getAnswer());
        viewHolder.informShanbei.setText("价值"+gift.getReward()+"扇贝");
        Glide.with(context).load(gift.getBottle().getSender().getAvatar()).
                placeholder(R.mipmap.user_head_default)
                .into(viewHolder.informOtheravatar);
        viewHolder.informOthernickname.setText(gift.getBottle().getSender().getNick_name());

        viewHolder.informAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSpaceActivity(gift.getUser().getUser_id());
            }
        });
        viewHolder.informOtheravatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's id is a string and is parsed only when the avatar is tapped, so a
                // non-numeric id throws NumberFormatException at that moment. The parsed int is
                // widened to the long the helper takes.
                jumpSpaceActivity(Integer.parseInt(gift.getBottle().getSender().getUser_id()));
            }
        });
        return convertView;
    }
    private void jumpSpaceActivity(long user_id){
        Intent intent=new Intent(context, SpaceActivity.class);
        // The user goes in as a long extra named otherUserId, the same key and type the other
        // adapters use.
        intent.putExtra("otherUserId",user_id);
        context.startActivity(intent);
    }
}
