/*
 * Row holder for the operation list. It shows an icon and a title, and forwards a click on the row
 * layout, with the row position, to the OperateListener kept in the adapter's listener field.
 */
package editor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import photo.gallery.editor.R;

public final class OperateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MultiTypeEditorAdapter owner;

    public final ImageView iconView;
    public final TextView titleView;

    public OperateHolder(MultiTypeEditorAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        iconView = itemView.findViewById(R.id.iv_operate_icon);
        titleView = itemView.findViewById(R.id.tv_operate_title);
        LinearLayout ll_adapter_operate = itemView.findViewById(R.id.ll_adapter_operate);
        // Only the row layout gets this listener, which is why onClick checks for its id.
        ll_adapter_operate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_adapter_operate) {
            OperateListener listener = (OperateListener) owner.listener;
            if (listener != null) {
                // getBindingAdapterPosition() gives the holder's position as passed by the base holder, sent unchecked, so
                // a detached row may send -1.
                listener.onOperateSelected(getBindingAdapterPosition());
            }

        }
    }
}
