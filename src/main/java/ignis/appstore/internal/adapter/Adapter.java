/*
 * Defines what a list adapter offers the code that fills it. It exposes three shared multi-binders
 * for mini, non-recycling mini and large views, and lets callers register further type or object
 * view binders. It also provides positional edits of the backing dataset, so callers work only in
 * list indices and never touch the list itself.
 */
package ignis.appstore.internal.adapter;

import ignis.appstore.internal.multibinderadapter.ObjectViewBinder;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.multibinderadapter.TypeViewBinder;

import java.util.List;

/**
 * Positions follow java.util.List indexing and start at 0. Unlike List.subList, removeRange takes
 * an inclusive end: removeRange(2, 4) drops the items at 2, 3 and 4, three in total, and every
 * later item moves down by three.
 */
public interface Adapter {

  /**
   * The {@link SharedViewMultiBinder} for the mini views.
   */
  SharedViewMultiBinder getMiniViewMultiBinder();

  /**
   * The {@link SharedViewMultiBinder} for the non-recycling mini views.
   */
  SharedViewMultiBinder getMiniNonRecyclingViewMultiBinder();

  /**
   * The {@link SharedViewMultiBinder} for the large views.
   */
  SharedViewMultiBinder getLargeViewMultiBinder();

  /**
   * Register a {@link TypeViewBinder}.
   *
   * @param typeViewBinder the {@link TypeViewBinder} to register.
   */
  void registerTypeViewBinder(TypeViewBinder typeViewBinder);

  /**
   * Register a {@link ObjectViewBinder}.
   *
   * @param objectViewBinder the {@link ObjectViewBinder} to register.
   */
  void registerObjectViewBinder(ObjectViewBinder objectViewBinder);

  /**
   * Adds the {@code object} to the {@code datSet} at {@code position}
   *
   * @param object the object to be added
   * @param position the position to add it
   *
   * @see List#add(int, Object)
   */
  void add(Object object, int position);

  /**
   * Removes the {@code object} from the {@code datSet} at {@code position}
   *
   * @param position the position to remove from
   */
  void remove(int position);

  /**
   * Replaces the current object at {@code position} with the {@code newObject} in the {@code
   * datSet}
   *
   * @param newObject the new object to add in place of the current object at
   * {@code position
   * }
   *
   * @param position the adapter position of the object to be replaced
   */
  void replace(Object newObject, int position);

  /**
   * Adds all of the objects from {@code objects} to the {@code datSet}
   *
   * @param objects the objects to add
   * @param position the position to start adding them from,
   * must be greater than or equal to {@code 0}
   * and less than or equal {@link List#size()}
   *
   * @see List#addAll(int, java.util.Collection)
   */
  void addRange(List<?> objects, int position);

  /**
   * Removes objects from dataset at indices greater than or equal to {@code positionFrom}
   * and less than or equal to {@code positionTo_inclusive}
   */
  void removeRange(int positionFrom, int positionTo_inclusive);
}
