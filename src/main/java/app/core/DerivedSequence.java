package app.core;

import java.util.Iterator;

/**
 * Kind 0 comes from the SeedSupplier constructor and yields generated values. Kind 1 comes from
 * the ItemSequence constructor and transforms that source sequence.
 */
public final class DerivedSequence implements ItemSequence {
    public final int kind;
    public final Object source;
    public final Object transformer;

    public DerivedSequence(ItemSequence source, Transformer2 transformer) {
        this.kind = 1;
        Assertions.checkNotNull(transformer, "transformer");
        this.source = source;
        this.transformer = transformer;
    }

    @Override // app.core.ItemSequence
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new GeneratingIterator(this);
            default:
                return new TransformingIterator2(this);
        }
    }

    public DerivedSequence(SeedSupplier source, Transformer2 transformer) {
        this.kind = 0;
        Assertions.checkNotNull(transformer, "getNextValue");
        this.source = source;
        this.transformer = transformer;
    }
}
