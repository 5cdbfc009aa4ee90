package app.recharge.adapters;

/**
 * BaseHiltFragment casts its component to this type to fill a StartUpPromotionFragment's fields.
 */
public interface HiltInjectable {
    void inject(StartUpPromotionFragment fragment);
}
