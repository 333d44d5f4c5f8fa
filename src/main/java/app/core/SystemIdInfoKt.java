/*
 * Static helpers that get or remove a SystemIdInfo through the DAO by splitting a
 * WorkGenerationalId into its work spec id and its generation. Each one first checks id through
 * Assertions.checkNotNull. findSystemIdInfo and deleteSystemIdInfo only delegate to
 * getSystemIdInfo and removeSystemIdInfo.
 */
package app.core;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkGenerationalId;

public abstract class SystemIdInfoKt {
    public static SystemIdInfo getSystemIdInfo(SystemIdInfoDao dao, WorkGenerationalId id) {
        Assertions.checkNotNull(id, "id");
        return dao.getSystemIdInfo(id.getWorkSpecId(), id.getGeneration());
    }

    public static void removeSystemIdInfo(SystemIdInfoDao dao, WorkGenerationalId id) {
        Assertions.checkNotNull(id, "id");
        dao.removeSystemIdInfo(id.getWorkSpecId(), id.getGeneration());
    }

    public static SystemIdInfo findSystemIdInfo(SystemIdInfoDao dao, WorkGenerationalId id) {
        return getSystemIdInfo(dao, id);
    }

    public static void deleteSystemIdInfo(SystemIdInfoDao dao, WorkGenerationalId id) {
        removeSystemIdInfo(dao, id);
    }

}
