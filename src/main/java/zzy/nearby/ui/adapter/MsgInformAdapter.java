/*
 * Lists gift notices in a ListView-style list. Each row shows the sender's avatar and nickname,
 * when the gift was given, the gift image with its count and price, and the receiver's avatar and
 * nickname. Row views are recycled through a ViewHolder kept in the view tag, and
 * GuessIncomeDetailAdapter reuses that ViewHolder, so both layouts share its ids. update appends,
 * clear empties, and tapping either avatar opens SpaceActivity for that person.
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

import java.util.Date;
import java.util.List;

import zzy.nearby.R;
import zzy.nearby.data.Gift;
import zzy.nearby.ui.space.SpaceActivity;
import zzy.nearby.util.CommonUtils;

public class MsgInformAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from the caller; update and clear change it in place and redraw.
     */
    private List<Gift> giftList;
    public MsgInformAdapter(Context context, List<Gift> giftList){
        this.context=context;
        this.giftList=giftList;
        inflater=LayoutInflater.from(context);
    }
    public void update(List<Gift> noticeList){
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
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.inform_item,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final Gift gift=(Gift) getItem(position);
        Glide.with(context).load(gift.getSender().getAvatar()).placeholder(R.mipmap.user_head_default).into(viewHolder.informAvatar);
        viewHolder.informNickname.setText(gift.getSender().getNick_name());
        // give_time_v2 is scaled from seconds to the milliseconds Date expects, and the 1000L
        // literal forces long arithmetic. For example 1,500,000,000 s becomes 1,500,000,000,000
        // ms, which is far beyond int range.
        long createTime=new Long(gift.getGive_time_v2()*1000L);
        Date date=new Date(createTime);
        viewHolder.informTime.setText(CommonUtils.getTimeFormatTextForMsgInfo(date));
        Glide.with(context).load(gift.getImage_url()).placeholder(R.mipmap.default_placeholder).into(viewHolder.informGift);
        // A count of 3 renders as ×3, and the next line turns a price of 10 into 价值10扇贝.
        viewHolder.informGiftCount.setText("×"+gift.getCount());
        viewHolder.informShanbei.setText("价值"+gift.getPrice()+"扇贝");
        Glide.with(context).load(gift.getReceiver().getAvatar()).placeholder(R.mipmap.user_head_default).into(viewHolder.informOtheravatar);
        viewHolder.informOthernickname.setText(gift.getReceiver().getNick_name());

        viewHolder.informAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sender and receiver ids are passed as longs under the same otherUserId extra, so
                // each avatar opens its own person's space.
                jumpSpaceActivity(gift.getSender().getUser_id());
            }
        });
        viewHolder.informOtheravatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSpaceActivity(gift.getReceiver().getUser_id());
            }
        });
        return convertView;
    }
    private void jumpSpaceActivity(long user_id){
        Intent intent=new Intent(context, SpaceActivity.class);
        intent.putExtra("otherUserId",user_id);
        context.startActivity(intent);
    }
    /**
     * GuessIncomeDetailAdapter shares this holder, so any layout given to it must contain all
     * eight inform_* ids, or the matching fields are left null by findViewById.
     */
    static class ViewHolder {
        ImageView informAvatar;
        TextView informNickname;
        TextView informTime;
        ImageView informGift;
        TextView informGiftCount;
        TextView informShanbei;
        ImageView informOtheravatar;
        TextView informOthernickname;
        public ViewHolder(View view){
            informAvatar=(ImageView)view.findViewById(R.id.inform_avatar);
            informNickname=(TextView)view.findViewById(R.id.inform_nick_name);
            informTime=(TextView)view.findViewById(R.id.inform_time);
            informGift=(ImageView) view.findViewById(R.id.inform_gift);
            informGiftCount=(TextView)view.findViewById(R.id.inform_gift_count);
            informShanbei=(TextView)view.findViewById(R.id.inform_shanbei);
            informOtheravatar=(ImageView)view.findViewById(R.id.inform_otheravatar);
            informOthernickname=(TextView)view.findViewById(R.id.inform_other_nick_name);

        }
    }
}
