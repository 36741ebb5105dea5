package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.sylabex.R;

/** View binding of layout/collect_card.xml (written by hand: the build generates no bindings). */
public final class CollectCardBinding {
    public final FrameLayout root;
    public final View content;
    public final ImageView image;
    public final TextView name;

    private CollectCardBinding(FrameLayout root) {
        this.root = root;
        this.content = root.findViewById(R.id.content);
        this.image = root.findViewById(R.id.image);
        this.name = root.findViewById(R.id.name);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static CollectCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.collect_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new CollectCardBinding((FrameLayout) view);
    }
}
