package app.core;

import java.util.Iterator;

/**
 * A read-only iterator that applies the transformer lazily, once per next() call.
 */
public final class TransformingIterator2 implements Iterator, ReadOnlyMarker {
   public final TransformingSequence flow;
   public final Iterator iterator;

   public TransformingIterator2(TransformingSequence flow) {
      this.flow = flow;
      // The source iterator is taken once, at construction.
      this.iterator = ((ItemSequence)flow.source).iterator();
   }

   @Override
   public final boolean hasNext() {
      return this.iterator.hasNext();
   }

   @Override
   public final Object next() {
      return ((SingleArgFunction)this.flow.transformer).invoke(this.iterator.next());
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
