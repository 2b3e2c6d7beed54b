/*
 * Binds rows into the platform's two-line list item, title above description; callers swap the
 * whole list through update or setThirdList and then notify the adapter themselves.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows TopicListObject rows, title above description. A placeholder row shows only its message.
 */
public class DynamicListAdapter extends RecyclerView.Adapter<DynamicListAdapter.RowHolder> {
    /**
     * Starts empty, so the count is 0 until a list is given.
     */
    private List<TopicListObject> rows = new ArrayList<>();

    /**
     * Takes the rows; the caller notifies the change.
     */
    public void update(List<TopicListObject> rows, Context context, int key) {
        // Keeps the caller's list itself, so later changes to that list show up after the caller
        // notifies.
        this.rows = rows;
    }

    public void setThirdList(List<TopicListObject> rows, Context context) {
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TopicListObject row = rows.get(position);
        // Comparing the constant first keeps a null title from throwing, e.g. a row titled "error"
        // with description "No topics" shows "No topics" alone.
        boolean placeholder = "error".equals(row.title);
        holder.title.setText(placeholder ? row.description : row.title);
        // Clears the second line because holders are reused, and it could otherwise keep an
        // earlier row's description.
        holder.description.setText(placeholder ? "" : row.description);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title, description;

        RowHolder(View view) {
            super(view);
            title = view.findViewById(android.R.id.text1);
            description = view.findViewById(android.R.id.text2);
        }
    }
}
