/*
 * Abstract base that passes DEFAULT_VALUE, which is 0, to the BaseRecord constructor for every
 * subclass.
 */
package app.core;

public abstract class AbstractRecordBase extends BaseRecord implements RecordContract {
   public static final int DEFAULT_VALUE = 0;

   protected AbstractRecordBase() {
      super(DEFAULT_VALUE);
   }
}
