package cn.tellazo.user.enums

/// <summary>
/// 应用类别
/// </summary>
enum class ApplicationCategoryEnums {

    /// <summary>
    /// 学习
    /// </summary>
    STUDY,

    /// <summary>
    /// 游戏
    /// </summary>
    GAME,

    /// <summary>
    /// 空间
    /// </summary>
    SPACE
}
