/*
 * Validates the work id and tag set with Checks.requireParam, then inserts one WorkTag row per tag
 * through the DAO; insertTags simply calls addTags.
 */
package app.core;

import androidx.work.impl.model.WorkTag;
import androidx.work.impl.model.WorkTagDao;

import java.util.Set;

public abstract class WorkTags {
   public static void addTags(WorkTagDao dao, String id, Set tags) {
      Checks.requireParam(id, "id");
      Checks.requireParam(tags, "tags");

      for (String tag : (Set<String>) tags) {
         dao.insert(new WorkTag(tag, id));
      }
   }

   public static void insertTags(WorkTagDao dao, String id, Set tags) {
      addTags(dao, id, tags);
   }
}
