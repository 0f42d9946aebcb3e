/*
 * Lists image folders and, when a FolderSelectEvent arrives, opens that folder's images as a
 * PhotoFragment in an overlay container above the list. The activity's BackPressEvent first hides
 * that overlay and, once it is hidden, finishes the activity. The folder list and the "num"
 * maximum are supplied before the view is created, and events are received from onViewCreated
 * until onDestroy.
 */
package com.ralbevex.out.photos.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;
import com.ralbevex.out.photos.bean.BackPressEvent;
import com.ralbevex.out.photos.bean.FolderSelectEvent;
import com.ralbevex.out.photos.bean.ImageFolder;
import com.ralbevex.out.photos.bean.ImageItem;
import com.ralbevex.out.photos.model.ImageFolderAdapter;
import com.ralbevex.out.widgets.PhotoLinearManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotosFragment extends Fragment {

    private List<ImageFolder> folders;
    /**
     * Maximum selection count from the arguments, handed on to each folder grid.
     */
    private int num;
    /**
     * Container for the folder grid; its visibility tells whether a folder is open.
     */
    private FrameLayout frameLayout;

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as PhotoFragment, which holds both the list and the overlay
        // container.
        return View.inflate(getContext(), R.layout.fragment_photo_all, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            num = bundle.getInt("num", 1);
            frameLayout = view.findViewById(R.id.flayout_photo);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_photo);
            recyclerView.setLayoutManager(new PhotoLinearManager(getContext(), RecyclerView.VERTICAL, false));
            ImageFolderAdapter adapter = new ImageFolderAdapter(getContext());
            recyclerView.setAdapter(adapter);
            if (folders != null) {
                adapter.replaceAll(folders);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderEvent(FolderSelectEvent event) {
        List<ImageItem> images = event.images;
        // Each folder tap replaces the previous folder grid in the container.
        PhotoFragment photoFragment = new PhotoFragment();
        photoFragment.setPhotos(images);
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        photoFragment.setArguments(bundle);
        // replace removes any earlier folder grid, so only one child PhotoFragment exists at a
        // time.
        getChildFragmentManager().beginTransaction().replace(R.id.flayout_photo, photoFragment).commit();
        frameLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressEvent(BackPressEvent event) {
        // An open folder grid is hidden rather than removed, which consumes the back press; the
        // next back finishes the activity.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            frameLayout.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
