package com.oplus.ointent.api.config

/**
 * The kinds of intent the text detectors report, in the order SceneManager maps them to detectors.
 */
enum class IntentType {
    TOKEN,
    EMAIL,
    WEB_URL,
    PHONE,
    BOOK,
    CURRENCY_RATE,
    ID_NUM,
    BANK_NUM,
    TRANSLATE,
    SCHEDULE,
    SCHEDULE_COMPAT,
    NER,
    FIGHT_NUM,
    TRAIN_NUM,
    EXPRESS_NUM,
    ADDRESS,
    UNKNOWN,
    UNIT_LENGTH,
    UNIT_AREA,
    UNIT_VOLUME,
    UNIT_WEIGHT,
    UNIT_TEMPERATURE,
    UNIT_POWER,
    UNIT_SPEED,
    UNIT_PRESSURE
}
