/*
 * Base RecyclerView adapter over an in-memory list of TypeEntry items. Each entry's getItemType()
 * becomes the view type, and the subclass maps that type to a layout in inflateView. Each add,
 * remove and addAll method changes mData and then sends the matching change notification. The list
 * and the view stay in step only while callers edit data through these methods rather than through
 * getData().
 */
package com.dorredor.BaseAdapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RVBaseAdapter
 *
 * 抽象列表 <p> 功能包括但不仅限于数据缓存 <p>
 *
 * 继承此类时，请实现: <p>
 *
 * {@link #inflateView(int viewType)} 关联视图，首次生成的时候设置viewType <p>
 * 不要{@link #getItemViewType(int position)} <p>
 */
public abstract class RVBaseAdapter<C extends TypeEntry>  extends RecyclerView.Adapter<RVBaseViewHolder>{

    public static final String TAG = "RVBaseAdapter";

    protected Context mContext;

    protected List<C> mData;

    private OnActionListener mOnActionListener;

    public void setmOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    public RVBaseAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
    }

    /**
     * Appends through addAll, so entries already held stay in front; the full refresh then follows
     * the range insert.
     */
    public void setData(List<C> data){
        addAll(data);
        notifyDataSetChanged();
    }

    public List<C> getData() {
        return mData;
    }

    public abstract @LayoutRes
    int inflateView(int viewType);

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout id the subclass gives for this view type; parent supplies layout
        // params but the view is not added to it here.
        View view = LayoutInflater.from(parent.getContext()).inflate(inflateView(viewType), parent, false);
        RVBaseViewHolder holder = new RVBaseViewHolder(view);

        return holder;
    }

    /**
     * A new click listener replaces the old one on every bind and reports the position given at
     * this bind; clicks do nothing while no OnActionListener is set.
     */
    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position) {
        //设置Item的点击事件
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener!=null)
                    mOnActionListener.OnClickListener(position);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(RVBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e(TAG, "onViewDetachedFromWindow invoke...");
        int position = holder.getAdapterPosition();
        if (position >= 0 && position >= mData.size()) {
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here is the viewType that onCreateViewHolder later passes to
        // inflateView.
        return mData.get(position).getItemType();
    }

    /**
     * 添加一个元素
     */
    public void add(C data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * 往特定位置，添加一个元素
     */
    public void add(int position, C data) {
        mData.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 移除一个元素
     */
    public void remove(C data) {
        // If data is not in the list, indexOf gives -1 and remove(int) throws
        // IndexOutOfBoundsException.
        remove(mData.indexOf(data));
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 从第几个位置开始，移除多少个元素
     */
    public void remove(int positionStart, int itemCount){
        // Out-of-range requests are ignored: with 5 items, remove(3, 2) clears indices 3 and 4,
        // while remove(4, 2) changes nothing.
        if(positionStart+itemCount > mData.size()){
            return;
        }
        List<C> views = mData.subList(positionStart, positionStart + itemCount);
        // Clearing the subList view removes those elements from mData itself.
        views.clear();
        notifyItemRangeRemoved(positionStart, itemCount);

    }

    /**
     * 添加一组元素
     */
    public void addAll(List<C> list) {
        if(list==null || list.size()==0){
            return;
        }
        Log.e(TAG, "addAll cell size:" + list.size());
        mData.addAll(list);
        // The range starts at the old size: 3 items plus a list of 2 gives size 5 and notifies
        // positions 3 and 4.
        notifyItemRangeInserted(mData.size() - list.size(), list.size());
    }

    /**
     * 往特定位置，添加一组元素
     */
    public void addAll(int positionStart, List<C> list){
        if(list==null || list.size() == 0){
            return ;
        }
        mData.addAll(positionStart, list);
        notifyItemRangeInserted(positionStart, list.size());
    }


    public void clear(){
        mData.clear();
        notifyDataSetChanged();
    }
}
