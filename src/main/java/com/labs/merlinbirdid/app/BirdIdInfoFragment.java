/*
 * Shows one bird's description and a swipeable image gallery, both built in onViewCreated from the
 * fragment's arguments. The bundle supplies the bird, a mode string, a starting image index and an
 * optional abundance flag. The mode decides how the gallery adapter gets its images, and the flag
 * decides whether a rare or uncommon tag appears beside the description. Zoom taps reported by the
 * adapter are passed on to the host activity when it implements the nested listener interface.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.labs.merlinbirdid.adapter.ImageGalleryAdapter;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.frequency.v2.AbundanceTagUtil;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdDataProvider;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.widget.ImageGalleryContainer;

import java.util.ArrayList;

import timber.log.Timber;

public class BirdIdInfoFragment extends Fragment implements ImageGalleryAdapter.OnZoomImageListener {
  ImageGalleryContainer imageGalleryContainer = null;
  private ImageGalleryAdapter imageGalleryAdapter;
  /**
   * In any mode other than start_bird this is replaced by the tiles from FileUtil; otherwise it
   * stays empty.
   */
  private ArrayList<ImageTileItem> mAlImageTiles;
  private final BirdDataProvider mBirdDataProvider = new BirdDataProvider();
  private Bird bird;
  private String mMode;
  private int mIndexZoomedImage;
  /**
   * Argument key for the gallery page to show first; if it is absent, page 0 is shown.
   */
  public static final String ARG_GALLERY_INDEX = "currentImage";
  private TextView tvBirdDetails;
  private TextView tvRarityTag;

  public BirdIdInfoFragment() {
    mAlImageTiles = new ArrayList<>();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.image_gallery_view, container, false);
    imageGalleryContainer = view.findViewById(R.id.grp_img_gallery);
    tvBirdDetails = view.findViewById(R.id.tv_birddetails);
    tvRarityTag = view.findViewById(R.id.tv_rarity_tag);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getArguments() is used without a null check, so the fragment must be created with a bundle
    // that holds at least BIRD.
    bird = getArguments().getParcelable("BIRD");
    mMode = getArguments().getString("module_type");
    mIndexZoomedImage = getArguments().getInt(ARG_GALLERY_INDEX, 0);
    Timber.v("onActivityCreated(): mIndexZoomedImage = %d", mIndexZoomedImage);

    // set up text
    String locale = LanguageManager.getAppLocaleString();

    boolean tagBirds = false;
    // Tagging is on only when abundanceTag is present and true.
    if (getArguments().containsKey("abundanceTag") && getArguments().getBoolean("abundanceTag")) {
      tagBirds = true;
    }
    Timber.v("onActivityCreated(): %s", bird);

    // Both branches fill in the same description. They differ only in the adapter's input:
    // start_bird mode (case-insensitive) passes the Bird itself, and any other mode passes tiles
    // built by FileUtil.
    if (bird != null) {
      String birdDesc = mBirdDataProvider.getBirdDescription(bird.getSpeciesCode(), locale);
      if (mMode != null && mMode.equalsIgnoreCase("start_bird")) {
        fillInDescription(birdDesc, tagBirds);
        imageGalleryAdapter = new ImageGalleryAdapter(getActivity(), bird, "start_bird");
      } else {
        fillInDescription(birdDesc, tagBirds);

        mAlImageTiles = FileUtil.getImageTileItems(bird, getActivity());
        imageGalleryAdapter = new ImageGalleryAdapter(getActivity(), mAlImageTiles, "broswe_bird");
      }
      // Registering this fragment routes zoom taps to onZoomImage.
      imageGalleryAdapter.setOnZoomImageListener(this);
    }
    ViewPager myPager = imageGalleryContainer.getViewPager();
    myPager.setAdapter(imageGalleryAdapter);
    // Every page is kept alive offscreen, so with 5 images all 5 pages stay loaded while swiping.
    myPager.setOffscreenPageLimit(imageGalleryAdapter.getCount());
    myPager.setPageMargin(10);
    // Turning off clipping lets neighbouring pages draw outside the pager's bounds, next to the 10
    // px margin.
    myPager.setClipChildren(false);

    // Size the pager width and the gallery height from the application's view pager dimensions.
    int[] vp = BaseApplication.getViewPagerWidthAndHeight();
    myPager.getLayoutParams().width = vp[0];
    imageGalleryContainer.getLayoutParams().height = vp[1];

    // Opens at the requested image; ViewPager clamps an index past the last page.
    myPager.setCurrentItem(mIndexZoomedImage);
  }

  private void fillInDescription(String birdDesc, boolean tagBirds) {
    // Rare is checked before uncommon, so a bird flagged as both gets the RARE tag. With tagging
    // off or neither flag set, the tag view is hidden and plain text is shown.
    if (tagBirds) {
      if (bird.isRare()) {
        AbundanceTagUtil.setDescriptionWithTag(tvBirdDetails, tvRarityTag, birdDesc, ExploreBirdsItem.Abundance.RARE, getActivity());
      } else if (bird.isUncommon()) {
        AbundanceTagUtil.setDescriptionWithTag(tvBirdDetails, tvRarityTag, birdDesc, ExploreBirdsItem.Abundance.UNCOMMON, getActivity());
      } else {
        tvRarityTag.setVisibility(View.GONE);
        tvBirdDetails.setText(birdDesc);
      }
    } else {
      tvRarityTag.setVisibility(View.GONE);
      tvBirdDetails.setText(birdDesc);
    }

  }


  @Override
  public void onZoomImage(int pos) {
    Timber.v("onZoomImage(): %d", pos);
    // When the fragment is detached, getActivity() is null, the instanceof check fails and the
    // event is dropped.
    if (getActivity() instanceof OnZoomImageListener) {
      ((OnZoomImageListener) getActivity()).onImageZoomed(pos);
    }
  }

  /**
   * Implemented by host activities that need to know which gallery image was zoomed; the position
   * is passed through unchanged.
   */
  public interface OnZoomImageListener {
    void onImageZoomed(int selectedTab);
  }
}
