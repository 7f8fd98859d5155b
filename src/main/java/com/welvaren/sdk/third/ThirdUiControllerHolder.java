package com.welvaren.sdk.third;

/**
 * Holds the single ThirdUiController of the process.
 */
enum ThirdUiControllerHolder {
    SINGLETON;

    private final ThirdUiController instance = new ThirdUiController();

    ThirdUiController getInstance() {
        return instance;
    }
}
