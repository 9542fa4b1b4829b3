/*
 * Holds direct references to the views of the bird_picker layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through inflate or passes an
 * already inflated view to bind. Both paths end in bind, which looks up each required child by id
 * and returns a binding only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.labs.merlinbirdid.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.labs.merlinbirdid.app.R;

public final class BirdPickerBinding implements ViewBinding {
  /**
   * Top of the view tree. bind casts the passed view to this type, so the layout's root must be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bird1;

  @NonNull
  public final ImageView bird2;

  @NonNull
  public final ImageView bird3;

  @NonNull
  public final ImageView bird4;

  /**
   * Seven containers read from the ids bird_layout1 to bird_layout7. The underscored resource
   * names differ from these field names.
   */
  @NonNull
  public final RelativeLayout birdLayout1;

  @NonNull
  public final RelativeLayout birdLayout2;

  @NonNull
  public final RelativeLayout birdLayout3;

  @NonNull
  public final RelativeLayout birdLayout4;

  @NonNull
  public final RelativeLayout birdLayout5;

  @NonNull
  public final RelativeLayout birdLayout6;

  @NonNull
  public final RelativeLayout birdLayout7;

  @NonNull
  public final Button btNext;

  /**
   * Seven radio buttons read from radioButton_1 to radioButton_7. They are plain fields here, and
   * nothing in this class groups them or keeps only one checked.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final TextView titleLocation;

  /**
   * Read from toolbar_container. bind fetches it last, so it is reported missing only when every
   * earlier view was found.
   */
  @NonNull
  public final FrameLayout toolbarContainer;

  /**
   * Only bind calls this, after each argument has passed its null check, which is why every field
   * can be marked NonNull.
   */
  private BirdPickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bird1,
      @NonNull ImageView bird2, @NonNull ImageView bird3, @NonNull ImageView bird4,
      @NonNull RelativeLayout birdLayout1, @NonNull RelativeLayout birdLayout2,
      @NonNull RelativeLayout birdLayout3, @NonNull RelativeLayout birdLayout4,
      @NonNull RelativeLayout birdLayout5, @NonNull RelativeLayout birdLayout6,
      @NonNull RelativeLayout birdLayout7, @NonNull Button btNext, @NonNull RadioButton radioButton1,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioButton radioButton5,
      @NonNull RadioButton radioButton6, @NonNull RadioButton radioButton7,
      @NonNull TextView sizeTextView, @NonNull TextView titleLocation,
      @NonNull FrameLayout toolbarContainer) {
    this.rootView = rootView;
    this.bird1 = bird1;
    this.bird2 = bird2;
    this.bird3 = bird3;
    this.bird4 = bird4;
    this.birdLayout1 = birdLayout1;
    this.birdLayout2 = birdLayout2;
    this.birdLayout3 = birdLayout3;
    this.birdLayout4 = birdLayout4;
    this.birdLayout5 = birdLayout5;
    this.birdLayout6 = birdLayout6;
    this.birdLayout7 = birdLayout7;
    this.btNext = btNext;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.sizeTextView = sizeTextView;
    this.titleLocation = titleLocation;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes from XML are not
   * turned into layout params.
   */
  @NonNull
  public static BirdPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirdPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout params for the root.
    // Attaching is done by hand below, because inflating with attach set would return the parent
    // rather than the layout's root.
    View root = inflater.inflate(R.layout.bird_picker, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block. That skips the constructor call and
    // lands on the error path below, with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found. For example, if bird3 is absent, bird1 and bird2 pass, the third check breaks, and
      // the message names bird3's resource.
      id = R.id.bird1;
      ImageView bird1 = ViewBindings.findChildViewById(rootView, id);
      if (bird1 == null) {
        break missingId;
      }

      id = R.id.bird2;
      ImageView bird2 = ViewBindings.findChildViewById(rootView, id);
      if (bird2 == null) {
        break missingId;
      }

      id = R.id.bird3;
      ImageView bird3 = ViewBindings.findChildViewById(rootView, id);
      if (bird3 == null) {
        break missingId;
      }

      id = R.id.bird4;
      ImageView bird4 = ViewBindings.findChildViewById(rootView, id);
      if (bird4 == null) {
        break missingId;
      }

      id = R.id.bird_layout1;
      RelativeLayout birdLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout1 == null) {
        break missingId;
      }

      id = R.id.bird_layout2;
      RelativeLayout birdLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout2 == null) {
        break missingId;
      }

      id = R.id.bird_layout3;
      RelativeLayout birdLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout3 == null) {
        break missingId;
      }

      id = R.id.bird_layout4;
      RelativeLayout birdLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout4 == null) {
        break missingId;
      }

      id = R.id.bird_layout5;
      RelativeLayout birdLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout5 == null) {
        break missingId;
      }

      id = R.id.bird_layout6;
      RelativeLayout birdLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout6 == null) {
        break missingId;
      }

      id = R.id.bird_layout7;
      RelativeLayout birdLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (birdLayout7 == null) {
        break missingId;
      }

      id = R.id.btNext;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.radioButton_1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton_2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton_3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton_4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton_5;
      RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton_6;
      RadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton_7;
      RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.sizeTextView;
      TextView sizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTextView == null) {
        break missingId;
      }

      id = R.id.title_location;
      TextView titleLocation = ViewBindings.findChildViewById(rootView, id);
      if (titleLocation == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // Casts the passed view to RelativeLayout, so a root of another type throws
      // ClassCastException even when every child was found.
      return new BirdPickerBinding((RelativeLayout) rootView, bird1, bird2, bird3, bird4,
          birdLayout1, birdLayout2, birdLayout3, birdLayout4, birdLayout5, birdLayout6, birdLayout7,
          btNext, radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6,
          radioButton7, sizeTextView, titleLocation, toolbarContainer);
    }
    // Turns the numeric id into its resource name, so the failure message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
