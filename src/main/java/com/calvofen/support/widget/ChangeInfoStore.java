/*
 * Records, per view holder, the item position info captured before and after a layout pass, plus
 * flags for holders that were appearing or disappearing. processInfos later sorts each holder into
 * unused, appeared, disappeared or persistent for an InfoProcessor. The add* methods create a
 * record lazily and set flag bits. popPreLayout and popPostLayout each hand an info back once and
 * drop the record when neither pre nor post info remains, while processInfos empties the whole
 * map. Records come from a static pool shared by every store, and recycle resets them before
 * reuse; a separate map keeps holders by long key.
 */
package com.calvofen.support.widget;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;

import com.calvofen.support.widget.ColorRecyclerView.ItemAnimator.ItemHolderInfo;
import com.calvofen.support.widget.ColorRecyclerView.ViewHolder;

/**
 * Keeps the layout information of view holders that is needed to run item animations.
 */
class ChangeInfoStore {

    /**
     * One record per holder, created on the first add and recycled when popped empty, processed or
     * removed.
     */
    final ArrayMap<ViewHolder, InfoRecord> infoRecords = new ArrayMap<>();
    /**
     * Holders stored under a caller-chosen long key; only clear and removeViewHolder take entries
     * out.
     */
    final LongSparseArray<ViewHolder> changedHolders = new LongSparseArray<>();

    /**
     * Records are not recycled here; they are dropped with the map instead of going back to the
     * pool.
     */
    void clear() {
        infoRecords.clear();
        changedHolders.clear();
    }

    void addToPreLayout(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord record = infoRecords.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoRecords.put(holder, record);
        }
        // A second call overwrites the earlier preInfo.
        record.preInfo = info;
        record.flags |= InfoRecord.FLAG_PRE;
    }

    boolean isDisappearing(ViewHolder holder) {
        InfoRecord record = infoRecords.get(holder);
        return record != null && (record.flags & InfoRecord.FLAG_DISAPPEARED) != 0;
    }

    ItemHolderInfo popPreLayout(ViewHolder holder) {
        return popInfo(holder, InfoRecord.FLAG_PRE);
    }

    ItemHolderInfo popPostLayout(ViewHolder holder) {
        return popInfo(holder, InfoRecord.FLAG_POST);
    }

    private ItemHolderInfo popInfo(ViewHolder holder, int flag) {
        ItemHolderInfo info = null;
        int index = infoRecords.indexOfKey(holder);
        if (index >= 0) {
            InfoRecord record = infoRecords.valueAt(index);
            // Returns null when the holder has no record or the requested flag is not set, so each
            // info can be popped at most once per add.
            if (record != null && (record.flags & flag) != 0) {
                // Example: flags PRE|POST (12) become 8 after popPreLayout; the record stays until
                // popPostLayout clears the last bit.
                record.flags &= ~flag;
                if (flag == InfoRecord.FLAG_PRE) {
                    info = record.preInfo;
                } else {
                    if (flag != InfoRecord.FLAG_POST) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    info = record.postInfo;
                }
                // the record is no longer needed once both infos are consumed
                if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == 0) {
                    // Only the PRE and POST bits count here, so a record still flagged APPEARING
                    // or DISAPPEARED is removed as well.
                    infoRecords.removeAt(index);
                    // info was read into a local before recycle nulls the record's fields.
                    InfoRecord.recycle(record);
                }
            }
        }
        return info;
    }

    void addChangedHolder(long key, ViewHolder holder) {
        changedHolders.put(key, holder);
    }

    void addToAppearedInPreLayout(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord record = infoRecords.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoRecords.put(holder, record);
        }
        // Sets APPEARING but not PRE, so hasPreLayoutInfo and popPreLayout ignore this preInfo;
        // processInfos still passes it on.
        record.flags |= InfoRecord.FLAG_APPEARING;
        record.preInfo = info;
    }

    boolean hasPreLayoutInfo(ViewHolder holder) {
        InfoRecord record = infoRecords.get(holder);
        return record != null && (record.flags & InfoRecord.FLAG_PRE) != 0;
    }

    ViewHolder getChangedHolder(long key) {
        return changedHolders.get(key);
    }

    void addToPostLayout(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord record = infoRecords.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoRecords.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= InfoRecord.FLAG_POST;
    }

    void addToDisappearedInLayout(ViewHolder holder) {
        InfoRecord record = infoRecords.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            infoRecords.put(holder, record);
        }
        // Only the flag is set; the record may carry no infos at all.
        record.flags |= InfoRecord.FLAG_DISAPPEARED;
    }

    void removeFromDisappearedInLayout(ViewHolder holder) {
        InfoRecord record = infoRecords.get(holder);
        if (record != null) {
            // The record stays in the map even if its flags drop to zero; processInfos then takes
            // no branch for it.
            record.flags &= ~InfoRecord.FLAG_DISAPPEARED;
        }
    }

    void processInfos(InfoProcessor infoProcessor) {
        // Walks backwards so removeAt(i) does not shift the entries still to be visited; the map
        // is empty afterwards.
        for (int i = infoRecords.size() - 1; i >= 0; i--) {
            ViewHolder holder = infoRecords.keyAt(i);
            InfoRecord record = infoRecords.removeAt(i);
            // Branch order matters: a holder both appearing and disappeared is unused even if it
            // also has pre and post info.
            if ((record.flags & InfoRecord.FLAG_APPEARED_AND_DISAPPEARED)
                    == InfoRecord.FLAG_APPEARED_AND_DISAPPEARED) {
                infoProcessor.unused(holder);
            } else if ((record.flags & InfoRecord.FLAG_DISAPPEARED) != 0) {
                // A disappeared holder without pre-layout info has no start position to animate
                // from, so it is reported unused.
                if (record.preInfo == null) {
                    infoProcessor.unused(holder);
                } else {
                    infoProcessor.processDisappeared(holder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & InfoRecord.FLAG_APPEARING_PRE_AND_POST)
                    == InfoRecord.FLAG_APPEARING_PRE_AND_POST) {
                // APPEARING with both infos is tested before plain PRE|POST, so such a holder is
                // reported appeared rather than persistent.
                infoProcessor.processAppeared(holder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE_AND_POST) == InfoRecord.FLAG_PRE_AND_POST) {
                infoProcessor.processPersistent(holder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_PRE) != 0) {
                infoProcessor.processDisappeared(holder, record.preInfo, null);
            } else if ((record.flags & InfoRecord.FLAG_POST) != 0) {
                // Example: flags APPEARING|POST (10) fail the APPEARING|PRE|POST (14), PRE|POST
                // (12) and PRE (4) tests and land here, carrying the preInfo from
                // addToAppearedInPreLayout.
                infoProcessor.processAppeared(holder, record.preInfo, record.postInfo);
            } else if ((record.flags & InfoRecord.FLAG_APPEARING) != 0) {
                // appeared in pre-layout only, nothing to process
            }
            // Runs for every branch, including the APPEARING-only and zero-flag cases that call no
            // processor method.
            InfoRecord.recycle(record);
        }
    }

    void removeViewHolder(ViewHolder holder) {
        // Only the first match found from the end is removed, then the loop stops.
        for (int i = changedHolders.size() - 1; i >= 0; i--) {
            if (holder == changedHolders.valueAt(i)) {
                changedHolders.removeAt(i);
                break;
            }
        }
        InfoRecord record = infoRecords.remove(holder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    void clearInfoPool() {
        // Empties the pool shared by every store, not only this one.
        InfoRecord.drainPool();
    }

    /**
     * Only the disappeared flag is cleared; the record and its infos stay.
     */
    public void onViewDetached(ViewHolder holder) {
        removeFromDisappearedInLayout(holder);
    }

    static class InfoRecord {

        // disappearing list
        static final int FLAG_DISAPPEARED = 1;
        // appearing list
        static final int FLAG_APPEARING = 1 << 1;
        // pre layout, this is necessary to distinguish null item info
        static final int FLAG_PRE = 1 << 2;
        // post layout, this is necessary to distinguish null item info
        static final int FLAG_POST = 1 << 3;
        static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;
        static final int FLAG_APPEARED_AND_DISAPPEARED = FLAG_DISAPPEARED | FLAG_APPEARING;
        static final int FLAG_APPEARING_PRE_AND_POST = FLAG_APPEARING | FLAG_PRE_AND_POST;

        /**
         * Static, so all stores share up to 20 idle records; releasing into a full pool simply
         * drops the record.
         */
        static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<InfoRecord>(20);

        int flags;

        ItemHolderInfo preInfo;
        ItemHolderInfo postInfo;

        private InfoRecord() {
        }

        static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            // A new record starts with zero flags and null infos, the same state recycle leaves.
            return (record == null) ? new InfoRecord() : record;
        }

        static void recycle(InfoRecord record) {
            // Resetting matters because pooled records are reused by any store; nulling the infos
            // also stops the pool from holding ItemHolderInfo objects.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        /**
         * Acquires until the pool reports empty, leaving the drained records to the garbage
         * collector.
         */
        static void drainPool() {
            //noinspection StatementWithEmptyBody
            while (pool.acquire() != null) ;
        }
    }

    /**
     * Called by processInfos once per record with the infos as stored; preInfo and postInfo may be
     * null in processDisappeared and processAppeared.
     */
    interface InfoProcessor {
        void unused(ViewHolder viewHolder);

        void processDisappeared(ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);

        void processAppeared(ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);

        void processPersistent(ViewHolder viewHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);
    }
}
