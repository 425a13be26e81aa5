package data

/** The user as the server tells it: member 1 is signed in; sex 1 is a man. */
data class UserInfoEntity(
    val user_name: String = "",
    val head_img: String? = null,
    val member: Int? = null,
    val need_bind_phone: Boolean = false,
    val isDelete: Boolean = false,
    val sex: Int = 0,
    val invite_code: String = ""
)
