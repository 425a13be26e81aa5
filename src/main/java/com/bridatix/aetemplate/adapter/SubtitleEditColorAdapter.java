/*
 * Lists a fixed palette of color ints, drawing each entry's text in its color. Tapping an entry
 * reports that color to OnColorSelectListener. The item count is the array length.
 */
package com.bridatix.aetemplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.aetemplate.R;

public class SubtitleEditColorAdapter extends RecyclerView.Adapter<SubtitleEditColorAdapter.ViewHolder>{

    private boolean unUse;
    private int[] colors;
    private Context context;
    private OnColorSelectListener colorSelectListener;

    /**
     * The array is kept by reference; its length fixes the item count.
     */
    public SubtitleEditColorAdapter(int[] colors, Context context){
        this.colors = colors;
        this.context = context;

    }

    @NonNull
    @Override
    public SubtitleEditColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.subtitle_edit_color_recyclerview_item,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each value is used as an ARGB color int for the text.
        holder.colorText.setTextColor(colors[position]);

        holder.colorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnColorSelectListener must
                // run before any entry can be tapped.
                colorSelectListener.onColorSelect(colors[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView colorText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            colorText = itemView.findViewById(R.id.text_style_color);
        }
    }

    public interface OnColorSelectListener{

        void onColorSelect(int color);
    }

    public void setOnColorSelectListener(OnColorSelectListener listener){
        this.colorSelectListener = listener;
    }

}
