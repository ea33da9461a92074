/*
 * Stand-in for the engine's companion libraries (libapm_encrypt, libapm_iptv, libcheckalive, libytv_sm_enc),
 * which NativeLogin loads and which are not available: they are empty, as the stand-in engine in
 * login_engine.c (libconnect_lib) needs nothing from them.
 */
