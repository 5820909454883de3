/*
 * Base for a chain of sections sharing one flat Adapter list. Each section tracks how many items
 * the sections before it hold and how many it holds, so it maps its own positions to adapter
 * positions; after each insert or remove it walks the next links and shifts their offsets. As an
 * AdvertsLoader callback it appends loaded adverts and deletes removed ones by their position in
 * the section. next is passed in at construction, so the chain is built from its last section
 * backwards.
 */
package ignis.appstore.internal.section;

import ignis.appstore.internal.adapter.Adapter;
import ignis.appstore.internal.loader.AdvertsLoader;

import java.util.List;

public abstract class Section<Advert, Loader extends AdvertsLoader<Advert>> implements AdvertsLoader.Callback<Advert> {

    private final Loader loader;
    private final Adapter adapter;
    private final Section next;

    /**
     * This section's first adapter position; only earlier sections change it, through the notify
     * methods.
     */
    private int previousSectionsItemCount;
    /**
     * Only the add, remove and range helpers change it; replace leaves it alone.
     */
    private int itemsInAdapter;

    public Section(Section next,
                   Loader loader,
                   Adapter adapter)
    {
        this.next = next;
        this.loader = loader;
        this.adapter = adapter;
        this.previousSectionsItemCount = 0;
        this.itemsInAdapter = 0;
    }

    public final int itemsCount()
    {
        return itemsInAdapter;
    }

    public void loadAds()
    {
        loader.start(this);
    }

    public void stopLoadingAds() {
        loader.stop();
    }

    @Override
    public void advertLoaded(Advert advert) {
        addItemInAdapter(advert);
    }

    @Override
    public void advertRemoved(Advert advert, int positionInThisSectionBeforeRemove) {
        removeItemInAdapter(positionInThisSectionBeforeRemove);
    }

    protected final void addItemInAdapter(Object item)
    {
        // Inserts at the end of this section, for example offset 4 with 2 items gives adapter
        // position 6, ahead of the next section's items.
        adapter.add(item, previousSectionsItemCount + itemsInAdapter);
        itemsInAdapter++;
        notifySectionsItemsInserted(1);
    }

    protected final void removeItemInAdapter(int positionInThisSectionBeforeRemove)
    {
        // The position is local and taken before removal, for example offset 4 and local 1 remove
        // adapter position 5.
        adapter.remove(previousSectionsItemCount + positionInThisSectionBeforeRemove);
        itemsInAdapter--;
        notifySectionsItemsRemoved(1);
    }

    protected final void addRangeInAdapter(List<?> items)
    {
        adapter.addRange(items, previousSectionsItemCount + itemsInAdapter);
        itemsInAdapter += items.size();
        notifySectionsItemsInserted(items.size());
    }

    protected final void replaceItemInAdapter(Object item, int positionInThisSection)
    {
        // The count is unchanged, so no offsets need shifting.
        adapter.replace(item, previousSectionsItemCount + positionInThisSection);
    }

    private void notifySectionsItemsInserted(int itemsCount)
    {
        // Each section shifts its next one and recurses, so every later section moves, for example
        // 3 inserted in the first of three sections raises the second's and third's offsets by 3.
        if(next != null)
        {
            next.previousSectionsItemCount += itemsCount;
            next.notifySectionsItemsInserted(itemsCount);
        }
    }

    private void notifySectionsItemsRemoved(int itemsCount)
    {
        if(next != null)
        {
            next.previousSectionsItemCount -= itemsCount;
            next.notifySectionsItemsRemoved(itemsCount);
        }
    }
}
