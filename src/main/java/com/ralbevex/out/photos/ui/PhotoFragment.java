/*
 * Shows a three-column grid of image items in a RecyclerView. The list is handed in through
 * setPhotos before the view is created, and the "num" argument caps how many items can be picked;
 * that cap is passed on to ImageAdapter.
 */
package com.ralbevex.out.photos.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralbevex.out.R;
import com.ralbevex.out.photos.bean.ImageItem;
import com.ralbevex.out.photos.model.ImageAdapter;
import com.ralbevex.out.photos.model.ItemMarginDecoration;
import com.ralbevex.out.widgets.PhotoGridManager;

import java.util.List;

public class PhotoFragment extends Fragment {
    private List<ImageItem> images;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_photo_all, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments the inflated layout is left empty, with no layout manager or adapter.
        if (bundle != null) {
            // Falls back to single selection when "num" is absent.
            int num = bundle.getInt("num", 1);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_photo);
            recyclerView.setLayoutManager(new PhotoGridManager(getContext(), 3));
            recyclerView.addItemDecoration(new ItemMarginDecoration());
            recyclerView.setHasFixedSize(true);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            ImageAdapter adapter = new ImageAdapter(getContext(), num);
            recyclerView.setAdapter(adapter);
            // The list lives only in this field, so an instance that never received setPhotos
            // shows an empty grid.
            if (images != null) {
                adapter.replaceAll(images);
            }
        }
    }

    public void setPhotos(List<ImageItem> list) {
        this.images = list;
    }
}
