/*
 * Shows photo items in a ListView-style list, each row giving the image's address text, the
 * original image loaded by Glide and its like and browse counts. Rows are recycled through a
 * ViewHolder stored in the view's tag, so the four findViewById lookups run once per inflated row.
 * update appends a page of images and clear empties the list, and both redraw afterwards.
 */
package zzy.nearby.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zzy.nearby.R;
import zzy.nearby.data.Image;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy; update and clear mutate it in place.
     */
    private ArrayList<Image> imageArrayList;
    private LayoutInflater inflater;
    public ImageAdapter(ArrayList<Image> imageArrayList, Context context){
        this.imageArrayList=imageArrayList;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated without
        // attaching it, since the list attaches rows itself.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.photo_item,parent,false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        Image image=(Image)getItem(position);
        viewHolder.photoAddress.setText(image.getAddr());
        // Glide shows the placeholder until the load finishes, and a recycled row's earlier
        // request on the same ImageView is replaced by this one.
        Glide.with(context).load(image.getOrigin()).placeholder(R.mipmap.default_placeholder).into(viewHolder.photoImage);
        // String.valueOf keeps setText on its text overload, so a number is displayed instead of
        // being looked up as a resource id.
        viewHolder.photoLoveCount.setText(String.valueOf(image.getLike_state()));
        viewHolder.photoViewCount.setText(String.valueOf(image.getBrowser_count()));
        return convertView;
    }

    public void update(ArrayList<Image> images){
        this.imageArrayList.addAll(images);
        notifyDataSetChanged();
    }
    public void clear(){
        this.imageArrayList.clear();
        notifyDataSetChanged();
    }
    static class ViewHolder{
        TextView photoAddress;
        ImageView photoImage;
        TextView photoLoveCount;
        TextView photoViewCount;
        public ViewHolder(View view){
            photoAddress=(TextView)view.findViewById(R.id.photo_address);
            photoImage=(ImageView)view.findViewById(R.id.photo_image);
            photoLoveCount=(TextView)view.findViewById(R.id.photo_love_count);
            photoViewCount=(TextView)view.findViewById(R.id.photo_view_count);
        }
    }
}
