/* Stand-in for the device library libjinhui-encrypt.so that MyApplication loads: empty, so the class loads. */
