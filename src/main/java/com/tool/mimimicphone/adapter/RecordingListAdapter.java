/*
 * Binds a list of recording beans to rows showing a name, a date, a play/stop icon and a more
 * icon. The Context passed in must implement playStateListener, since getView casts it and reports
 * every play toggle and more tap to it by position. The bean field remembers the last toggled
 * recording, so only one row shows the stop icon after a tap.
 */
package com.tool.mimimicphone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tool.mimimicphone.R;
import com.tool.mimimicphone.bean.PianoRecordingListBean;

import java.util.ArrayList;

public class RecordingListAdapter extends BaseAdapter {

    PianoRecordingListBean bean;
    int mCurrentPosition=-1;


    public void setState(int position){
        this.mCurrentPosition=position;
    }
    
    // 定义Context
    Context mContext;
    // 定义Adapter的数据源
    ArrayList<PianoRecordingListBean> mList;


    public RecordingListAdapter(Context mContext, ArrayList<PianoRecordingListBean> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Clears the playing flag on every bean; it neither resets the bean field nor calls
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setDefault(){

        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setPlaying(false);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        final int mPosition = position;
        // Throws ClassCastException if mContext does not implement playStateListener.
        final playStateListener listener=(playStateListener)mContext;
        ListViewHolder mHolder;

        if (convertView == null) {
            mHolder = new ListViewHolder();//创建ViewHolder内部类对象
            convertView = View.inflate(mContext, R.layout.piano_recording_list_item, null); //加载布局
            mHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            mHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            mHolder.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
            mHolder.ivMore = (ImageView) convertView.findViewById(R.id.ivMore);
            mHolder.viewLine = convertView.findViewById(R.id.view_line);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ListViewHolder) convertView.getTag();
        }

        // 根据当前位置获取要显示的内容
        mHolder.tvName.setText(mList.get(position).getRecordingName());
        mHolder.tvDate.setText(mList.get(position).getRecoidingDate());

        if (mList.get(position).isPlaying()){
            mHolder.ivPlay.setImageResource(R.drawable.four_icon_stop);
        }else {
            mHolder.ivPlay.setImageResource(R.drawable.four_icon_play);

        }
        mHolder.ivMore.setImageResource(R.drawable.three_icon_more);

        // The divider is hidden only on the first row; recycled views need both branches so the
        // visibility is reset.
        if (position == 0){
            mHolder.viewLine.setVisibility(View.GONE);
        }else {
            mHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind, so a recycled view acts on its current position.
        mHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PianoRecordingListBean curruntBean = mList.get(mPosition);
                if (bean == null) {
                    bean = curruntBean;
                }

                // Tapping a different row stops the previously toggled one first. For example,
                // with row 0 playing, tapping row 2 sets row 0 to stopped and row 2 to playing,
                // and reports playState(true, 2); tapping row 2 again reports playState(false, 2).
                if (bean != curruntBean) {
                    bean.setPlaying(false);
                    bean = curruntBean;
                }


                bean.setPlaying(!bean.isPlaying());

                notifyDataSetChanged();

                listener.playState(bean.isPlaying(), mPosition);
            }
        });

        mHolder.ivMore.setOnClickListener(v -> {
            listener.editClick(mPosition);
        });


        return convertView;
    }


    class ListViewHolder {
        TextView tvName;
        TextView tvDate;
        ImageView ivPlay;
        ImageView ivMore;
        View viewLine;

    }

    public interface playStateListener{
        public void playState(boolean isPlayIng,int position);
        public void editClick(int position);

    }
}
