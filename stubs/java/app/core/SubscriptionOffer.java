// Stand-in for Play Billing's subscription offer (library code, not this app's).
package app.core;

import java.util.List;

public final class SubscriptionOffer {
    public final String offerToken;
    public final Phases pricingPhases;

    public SubscriptionOffer(String offerToken, List<PricePhase> phases) {
        this.offerToken = offerToken;
        this.pricingPhases = new Phases(phases);
    }

    public static final class Phases {
        public final List<PricePhase> entries;

        public Phases(List<PricePhase> entries) {
            this.entries = entries;
        }
    }
}
