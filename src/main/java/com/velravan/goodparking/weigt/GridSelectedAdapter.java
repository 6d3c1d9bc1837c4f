/*
 * Binds a list of photo paths into image cells with Picasso. In mode 0 it adds one trailing cell
 * with an add icon. The list is held by reference, so a caller that changes it must notify the
 * adapter. Every cell forwards clicks to one listener with its adapter position; a position equal
 * to the list size is the add cell.
 */
package com.velravan.goodparking.weigt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.velravan.goodparking.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片格子：显示照片（本地路径或网址），查看模式为0时末尾多一格"+"用于拍照添加
 */
public class GridSelectedAdapter extends RecyclerView.Adapter<GridSelectedAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mPaths;
    private int mMode;
    private OnImgClickListener mOnImgClickListener;

    /**
     * @param column 列数，格子为正方形，宽度由GridLayoutManager按列数分
     */
    public GridSelectedAdapter(Context context, ArrayList<String> paths, int column) {
        this(context, paths, column, 0);
    }

    /**
     * @param mode 0 可添加，1 只查看
     */
    public GridSelectedAdapter(Context context, ArrayList<String> paths, int column, int mode) {
        mContext = context;
        mPaths = paths;
        mMode = mode;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        mOnImgClickListener = onImgClickListener;
    }

    @Override
    public int getItemCount() {
        // In mode 0, 3 photos give 4 items, the last being the add cell. Any other mode shows only
        // the photos.
        return mMode == 0 ? mPaths.size() + 1 : mPaths.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position < mPaths.size()) {
            String path = mPaths.get(position);
            // Strings containing "://" are loaded as URIs; anything else is loaded as a local file
            // path.
            RequestCreator request = path.contains("://") ? Picasso.with(mContext).load(path)
                    : Picasso.with(mContext).load(new File(path));
            // fit() waits for the ImageView's size, and centerCrop fills the square cell.
            request.placeholder(R.drawable.bg_default_load).fit().centerCrop().into(holder.image);
        } else {
            // Setting the image here matters, because a recycled holder may still show a photo.
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImgClickListener != null) {
                    // The position is read at click time rather than captured, so it stays correct
                    // after items shift. It can be RecyclerView.NO_POSITION while the holder is
                    // being removed.
                    mOnImgClickListener.onClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
