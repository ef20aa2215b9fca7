/*
 * Base adapter that adds one footer row after the subclass's data rows and routes item clicks to
 * listeners. Subclasses supply the data count, their holders and their binding. getItemCount adds
 * one row, getItemViewType marks the last position as FOOTER, and onCreateViewHolder inflates the
 * footer layout for it. setLoadStatus stores a status and rebinds only the footer. A failed footer
 * can be tapped to retry through the LoadMoreListener. WRecyclerView reads and clears canLoadMore.
 */
package com.telnolia.carsharing._view._wRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolia.carsharing.R;

public abstract class BaseWRecyclerViewAdapter<VH extends BaseWRecyclerViewAdapter.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener,View.OnLongClickListener{
    /**
     * Status codes read by bindFooter. Any other value, including the initial 0, falls to the
     * default branch and leaves the footer views as they were.
     */
    public static final  int loadFailed=777;
    public static final  int noMore=778;
    public static final  int loadingMore=779;
    public int loadStatus;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private LoadMoreListener loadMoreListener;
    /**
     * View type of the footer. Data rows keep the superclass default type (0) unless a subclass
     * overrides getItemViewType, and such an override must still return FOOTER for the last
     * position.
     */
    private static final int FOOTER = 666;
    private boolean canLoadMore=true;
    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);
    public abstract void  bindData(VH holder, int position);
    public abstract int getDataCount( );
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if(viewType==FOOTER){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.footer,parent,false);
            viewHolder=new ViewHolder(view);
        }else{
            viewHolder=createCustomViewHolder(parent,viewType);
        }
        // The footer holder is a plain ViewHolder, so this cast is unchecked; the footer is only
        // ever bound through the base fields tvFoot and pdLoad.
        return (VH) viewHolder;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The last position is always the footer. For example, 3 data items give a count of 4:
        // positions 0–2 are data and 3 is the footer. The tag records the position at bind time
        // for the click callbacks.
        if (position!=getItemCount()-1){
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnLongClickListener(this);
            holder.itemView.setTag(position);
            bindData(holder,  position);
        }else{
            bindFooter(holder,  position);
        }
    }
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
        // The footer always sits at getItemCount()-1, so only that row is rebound.
        notifyItemChanged(getItemCount()-1);
    }

    private void bindFooter(VH holder, final int footPosition) {
        switch (loadStatus){
            case loadFailed:
                holder.pdLoad.setVisibility(View.GONE);
                holder.tvFoot.setText("加载失败！");
                // Only the failed state makes the footer text tappable. footPosition is captured
                // when the footer is bound.
                holder.tvFoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreListener!=null){
                            // The status is set to loading before loadMore is called. The rebind
                            // then shows the progress view and clears this listener, so a second
                            // tap cannot fire again.
                            setLoadStatus(loadingMore);
                            loadMoreListener.loadMore(footPosition);
                        }
                    }
                });
                break;
            case noMore:
                holder.tvFoot.setText("没有更多了！");
                holder.itemView.setClickable(false);
                holder.tvFoot.setOnClickListener(null);
                holder.pdLoad.setVisibility(View.GONE);
                break;
            case loadingMore:
                holder.tvFoot.setText("正在玩命加载...");
                holder.itemView.setClickable(false);
                holder.tvFoot.setOnClickListener(null);
                holder.pdLoad.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return  (position == getItemCount()-1 )? FOOTER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount() +1;
    }
    /**
     * Looks up the footer's text and progress views. In data layouts without those ids the fields
     * are null, and only bindFooter uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFoot;
        View pdLoad;
        public ViewHolder(View view) {
            super(view);
            tvFoot = (TextView)view.findViewById(R.id.tv_footer);
            pdLoad = view.findViewById(R.id.pb_load);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public boolean getCanLoadMore() {
        return canLoadMore;
    }
    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener=listener;
    }
    public void setItemLongClickListener(ItemLongClickListener itemlongclickListener){
        itemLongClickListener=itemlongclickListener;
    }
    @Override
    public void onClick(View view) {
        if(itemClickListener!=null){
            // The tag is the Integer position stored in onBindViewHolder.
            itemClickListener.onItemClickListener(view, (Integer) view.getTag());
        }
    }
    public interface ItemClickListener{
        void onItemClickListener(View view, int position);
    }
    public interface  ItemLongClickListener{
         void onItemLongClickListener(View view,int position);
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemLongClickListener!=null){

            itemLongClickListener.onItemLongClickListener(view,(Integer) view.getTag());
        }
        // Returning false leaves the long press unconsumed, so the view may also perform a normal
        // click when the press ends.
        return  false;
    }
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public LoadMoreListener getLoadMoreListener(){
          return  loadMoreListener;
    }
    public  interface  LoadMoreListener{
        void  loadMore(int position);
    }

}
