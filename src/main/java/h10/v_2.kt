/*
 * Reads a String with decoder.f and writes one with encoder.d, under the descriptor name
 * "kotlin.String".
 */
package h10

object v_2 : e10.b_2<String> {
    override val descriptor: f10.d_2 = t_2("kotlin.String", f10.c_2.a_2)

    override fun a(decoder: g10.e_2): String {
        return decoder.f()
    }

    fun f(encoder: g10.f_2, value: String) {
        encoder.d(value)

    }
    override fun c(encoder: g10.f_2, value: String) = f(encoder, value)
}
