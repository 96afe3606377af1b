package com.sysalio.carconnectionevo.services.security

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CertificateChainValidatorTest {

    // The vehicle root CA and the ID CA that it signed, as CarConnectionEvoDependencies embeds them.
    private val rootCa = """
-----BEGIN CERTIFICATE-----
MIICczCCAfqgAwIBAgIBCTAKBggqhkjOPQQDBDBwMRwwGgYDVQQDDBNWZWhpY2xl
LVJvb3RDQS0yMDIxMRMwEQYDVQQIDApQcm9kdWN0aW9uMRowGAYDVQQLDBFWZWhp
Y2xlUEtJLVJvb3RDQTESMBAGA1UECgwJQk1XIEdyb3VwMQswCQYDVQQGEwJERTAg
Fw03MDAxMDEwMDAxMDBaGA85OTk5MTIzMTIzNTkwMFowcDEcMBoGA1UEAwwTVmVo
aWNsZS1Sb290Q0EtMjAyMTETMBEGA1UECAwKUHJvZHVjdGlvbjEaMBgGA1UECwwR
VmVoaWNsZVBLSS1Sb290Q0ExEjAQBgNVBAoMCUJNVyBHcm91cDELMAkGA1UEBhMC
REUwdjAQBgcqhkjOPQIBBgUrgQQAIgNiAASx3izZdSawJ5xf5KONyNARoWs6dKVt
QWiQilIVgVirFfK3BM4fc2eK314vxasJJzxZk/cIW8t85iz4ttRUIe7yaVcA6Fjx
JilcdsOmjCr4FS1FqxgE6nN9aKJO+oitvyOjZjBkMA4GA1UdDwEB/wQEAwIBhjAS
BgNVHRMBAf8ECDAGAQH/AgECMB8GA1UdIwQYMBaAFFNSUaQC8GODQYJZv2mdIEUI
eP5GMB0GA1UdDgQWBBRTUlGkAvBjg0GCWb9pnSBFCHj+RjAKBggqhkjOPQQDBANn
ADBkAjBdyOu3+cZoNUI4az8Q+aK8O9owoNm117408nNOmj5SeNZAEI61HnOftAK1
9jrl/RUCMFmUj5/83rdRA8myQsOQXZkz/Fd2ymgCNYEY2eM1w2/KLBMEP4MZ7C4h
n7clfsJCXg==
-----END CERTIFICATE-----
""".trimIndent()
    private val idCa = """
-----BEGIN CERTIFICATE-----
MIICZzCCAe6gAwIBAgIBCzAKBggqhkjOPQQDBDBwMRwwGgYDVQQDDBNWZWhpY2xl
LVJvb3RDQS0yMDIxMRMwEQYDVQQIDApQcm9kdWN0aW9uMRowGAYDVQQLDBFWZWhp
Y2xlUEtJLVJvb3RDQTESMBAGA1UECgwJQk1XIEdyb3VwMQswCQYDVQQGEwJERTAg
Fw03MDAxMDEwMDAxMDBaGA85OTk5MTIzMTIzNTkwMFowZDEUMBIGA1UEAwwLSUQt
Q0EyLTIwMjExEzARBgNVBAgMClByb2R1Y3Rpb24xFjAUBgNVBAsMDVZlaGljbGVQ
S0ktQ0ExEjAQBgNVBAoMCUJNVyBHcm91cDELMAkGA1UEBhMCREUwdjAQBgcqhkjO
PQIBBgUrgQQAIgNiAARVXnGqwkE36g1fIUfyApGPNL1t21N+IIgkffOz5ysM0hfd
E//ywqjKExoaNH1yMp3xT0lmNc/S+kQExY4w4ESBKiCLyulibaQ3Umg/DPrs5IJx
aax9icuGgv4TVR21D5GjZjBkMB0GA1UdDgQWBBQN8M6f8oQa9gtlCAtq7c2AwP5V
ozAfBgNVHSMEGDAWgBRTUlGkAvBjg0GCWb9pnSBFCHj+RjASBgNVHRMBAf8ECDAG
AQH/AgEBMA4GA1UdDwEB/wQEAwIBhjAKBggqhkjOPQQDBANnADBkAjAbu5tO4ZV2
abWzMiDCD6Z+ximQ4OA9P5HzhchstjkMdpem8cGAmKRaNxpgUJw/61UCMA7Sa0Yp
XAD9IYiCo9rlDRK1ZKuPbr/M7orAMCW5xMmMtXdI8tS+rxbb0vbjOLqh3g==
-----END CERTIFICATE-----
""".trimIndent()

    @Test
    fun chainIsTrustedOnlyWhenItLeadsToAnAnchor() {
        val anchors = CertificateChain.tryParse(rootCa).getOrThrow()
        val validator: SignatureVerifier = CertificateChainValidator(anchors)

        assertEquals(2, CertificateChain.tryParse(rootCa + "\n" + idCa).getOrThrow().certificates.size)
        assertTrue(validator.verify(CertificateChain.tryParse(idCa).getOrThrow()))
        assertFalse(CertificateChainValidator(CertificateChain.tryParse(idCa).getOrThrow()).verify(anchors))
        assertFalse(validator.verify(CertificateChain(emptyList())))
        assertTrue(CertificateChain.tryParse("-----BEGIN CERTIFICATE-----\nnot a certificate\n-----END CERTIFICATE-----").isFailure)
    }
}
