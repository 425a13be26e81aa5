// Stand-in for the in-house ad SDK: the answer to an ad request.
package ad.repository

class AdInfo(val sspName: String, val success: Boolean)
