package service;

/**
 * A manager of the Kuwo auth SDK that ManagerLocator hands out by its ManagerType.
 */
public interface ServiceManager {
}
