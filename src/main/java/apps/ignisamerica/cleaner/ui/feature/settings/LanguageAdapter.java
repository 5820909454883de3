/*
 * Lists every SupportedLanguage in a RecyclerView as a single-choice list, with a checked box on
 * the selected row. The selection is one index, selectedLanguagePosition, which all view holders
 * share because they are inner instances. A tap moves the index, rebinds the old and new rows, and
 * then reports the chosen language to the callback.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageItemViewHolder> {

  private final List<SupportedLanguage> dataset;
  private ItemClickCallback callback;
  private int selectedLanguagePosition;

  public LanguageAdapter(List<SupportedLanguage> dataset, SupportedLanguage selectedLanguage,
      ItemClickCallback callback) {
    this.dataset = dataset;
    this.callback = callback;
    // indexOf compares with equals. If the given language is not in the list, the index is -1 and
    // no row is checked until the user taps one.
    this.selectedLanguagePosition = dataset.indexOf(selectedLanguage);
  }

  @Override
  public LanguageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View languageItemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_language, parent, false);
    return new LanguageItemViewHolder(languageItemView);
  }

  @Override
  public void onBindViewHolder(LanguageItemViewHolder holder, int position) {
    // For example, with the selection at 2, only the row at position 2 binds with a checked box,
    // and every other row is bound unchecked.
    boolean isSelectedItem = position == selectedLanguagePosition;
    holder.bindModel(dataset.get(position), isSelectedItem);
  }

  @Override public int getItemCount() {
    return dataset.size();
  }

  public class LanguageItemViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.language_string_representation)
    TextView languageString;
    @InjectView(R.id.checkbox)
    CheckBox checkBox;
    /**
     * The bound language is kept so that a click can find its row by value.
     */
    private SupportedLanguage currentLanguageItem;

    public LanguageItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);
    }

    public void bindModel(SupportedLanguage languageItem, boolean isSelectedItem) {
      currentLanguageItem = languageItem;
      languageString.setText(languageItem.toString());
      checkBox.setChecked(isSelectedItem);
    }

    @OnClick(R.id.container)
    public void onItemClick() {
      int formerSelectedLanguagePosition = selectedLanguagePosition;
      // The new index comes from indexOf on the bound item, not from the holder's adapter
      // position, so it matches the first equal entry in the dataset.
      selectedLanguagePosition = dataset.indexOf(currentLanguageItem);
      // Both rows rebind, so the old checkbox clears and the new one checks. Tapping the
      // already-selected row notifies that same position twice.
      notifyItemChanged(formerSelectedLanguagePosition);
      notifyItemChanged(selectedLanguagePosition);
      // The callback runs after the redraw has been requested, so the list already shows the new
      // choice when the receiver acts on it.
      callback.languageSelected(currentLanguageItem);
    }
  }

  /**
   * This interface is package-private, and LanguageControlActivity implements it to receive taps.
   */
  interface ItemClickCallback {
    public void languageSelected(SupportedLanguage languageItem);
  }
}
