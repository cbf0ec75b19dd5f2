/*
 * Registers with a configurable Bouncy Castle provider a KeyFactory and a CertificateFactory named
 * X.509, each by its implementation class name, plus an alias for each.
 */
package com.pd.sdk;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.bouncycastle.jcajce.provider.util.AsymmetricAlgorithmProvider;

public class X509ProviderRegistrar
{
    static public class AlgorithmSetup
        extends AsymmetricAlgorithmProvider
    {
        @Override
        public void configure(ConfigurableProvider provider)
        {
            provider.addAlgorithm("KeyFactory.X.509", "org.bouncycastle.jcajce.provider.asymmetric.x509.KeyFactory");
            // Lets a lookup for X509, without the dot, find the same entry.
            provider.addAlgorithm("Alg.Alias.KeyFactory.X509", "X.509");

            provider.addAlgorithm("CertificateFactory.X.509", "org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory");
            provider.addAlgorithm("Alg.Alias.CertificateFactory.X509", "X.509");
        }
    }
}
