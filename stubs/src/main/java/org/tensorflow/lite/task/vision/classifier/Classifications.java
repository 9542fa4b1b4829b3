/*
 * Stand-in for org.tensorflow.lite.task.vision.classifier.Classifications of the TFLite Task Library 0.4.4
 * (org.tensorflow:tensorflow-lite-task-vision, left out: its classifier is native). The categories one
 * classification head gives, best first; see ImageClassifier.java for how they are computed.
 */
package org.tensorflow.lite.task.vision.classifier;

import java.util.Collections;
import java.util.List;
import org.tensorflow.lite.support.label.Category;

public final class Classifications {

  private final List<Category> categories;

  Classifications(List<Category> categories) {
    this.categories = Collections.unmodifiableList(categories);
  }

  public List<Category> getCategories() {
    return categories;
  }

  @Override
  public String toString() {
    return "Classifications{categories=" + categories + "}";
  }
}
