package app.recharge.adapters;

/**
 * BaseHiltFragment casts its component to this type to fill a PromotionDetailFragment's fields.
 */
public interface HiltInjectable {
    void inject(PromotionDetailFragment fragment);
}
