/*
 * Shows the stickers of one group in a four-column grid. onCreate reads the group name from the
 * "groupName" argument and creates a Glide request manager bound to this fragment. onViewCreated
 * gives that manager to a StickerAdapter2 and observes a Room query of the Sticker table filtered
 * by that name, with StickerShowObserver filling the list as rows arrive.
 */
package app.mivarex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.download.db.DownloadDao;
import app.download.db.MaterialQueryCallable;
import app.download.db.StickerViewModel;
import app.sticker.listener.StickerActionListener;
import app.sticker.ui.StickerAdapter2;
import app.viewmodel.ViewModelHelper;
import photo.gallery.editor.R;

public class StickerShowFragment extends Fragment {

    /**
     * Created in onCreate, so it already exists when onViewCreated builds the adapter with it.
     */
    public RequestManager requestManager;
    public String groupName;

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView listView = view.findViewById(R.id.sticker_show_list);
        Context context = getContext();
        // Without a context the list gets no layout manager, though the adapter is still attached.
        if (context != null) {
            listView.setLayoutManager(new GridLayoutManager(context, 4));
        }
        StickerAdapter2 adapter2 = new StickerAdapter2(context, requestManager);
        listView.setAdapter(adapter2);
        Activity activity = getActivity();
        if (activity != null) {
            // Sticker actions reach the host only when it implements StickerActionListener.
            if (activity instanceof StickerActionListener) {
                adapter2.listener = (StickerActionListener) activity;
            }

            StickerViewModel viewModel = (StickerViewModel) ViewModelHelper.getInstance(activity.getApplication())
                    .get(StickerViewModel.class);
            DownloadDao dao = viewModel.getDao();
            // Observe the stickers of this group; a missing group name binds NULL
            androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
            if (groupName == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, groupName);
            }
            // Re-queries whenever the Sticker table is invalidated; tying the observer to the view
            // lifecycle stops updates after the view is destroyed.
            dao.database.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new MaterialQueryCallable(dao, query, 2))
                    .observe(getViewLifecycleOwner(), new StickerShowObserver(this,listView,adapter2));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when there are no arguments or no "groupName" key.
            groupName = arguments.getString("groupName");
        }
        requestManager = Glide.with(this);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_fragment_show_layout, container, false);
        return view;
    }
}
