package action;

/** 
 * 操作面板枚举
 * 
 */
public enum PopupItemType {
    /**
     * Groups with a Chinese comment above them label their category; the enum carries no order or
     * value beyond its constant names.
     */
    COPY,
    SEARCH,
    ALL_SELECT,

    // 翻译
    TRANSLATE,
    SHARE,

    // 图书
    BOOK_SEARCH_INFOMATION,
    BOOK_READ,
    BOOK_SEARCH_AUDIO,

    // 路线
    NAVIGATE_TO,

    // 快递
    CHECK_COURIER,

    // 日程
    CREATE_SCHEDULE,

    // 汇率
    FOREIGN_EXCHANGE,

    // 电话
    PHONE_DIAL_NUMBER,
    PHONE_SEND_INFORMATION,
    PHONE_SAVE_NUMBER,

    // 邮箱
    EMAIL_WRITE_MESSAGE,
    EMAIL_SAVE_ADDRESS,

    // 航班
    VIEW_FLIGHT_INFO,

    // 火车
    VIEW_TRAIN_INFO,

    // URL
    OPEN_URL,
    /**
     * Every constant after OPEN_URL up to CUSTOM belongs to its group until the next group
     * comment.
     */
    SAVE_URL,
    COPY_URL,
    OPEN_URL_IN_ZOOM,

    // Phone
    CALL_PHONE_NUMBER,
    SMS_PHONE_NUMBER,
    SAVE_PHONE_NUMBER,
    COPY_PHONE_NUMBER,

    // Email
    SEND_EMAIL,
    COPY_EMAIL_ADDRESS,

    // Address
    COPY_ADDRESS,
    SEND_ADDRESS_TO_CAR,
    
    // 图像识别
    RECOGNIZE_PICTURE,
    
    // 自定义
    CUSTOM;
}
