/*
 * Supplies IssueContentUrlBuilder by passing the default builder through the module's
 * toUrlBuilder, which decides the object callers see.
 */
package issuecontent;

import app.issuecontent.DefaultIssueContentUrlBuilder;
import app.issuecontent.IssueContentUrlBuilder;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for IssueContentUrlBuilder (a binding of the app component).
 */
public final class IssueContentUrlBuilderFactory implements Factory<IssueContentUrlBuilder> {
  /**
   * Fully qualified because this class has the same simple name as the module type.
   */
  private final app.issuecontent.IssueContentUrlBuilderFactory module;

  private final Provider<DefaultIssueContentUrlBuilder> builderProvider;

  public IssueContentUrlBuilderFactory(app.issuecontent.IssueContentUrlBuilderFactory module, Provider<DefaultIssueContentUrlBuilder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public IssueContentUrlBuilder get() {
    // The default builder is resolved on every call before the module sees it.
    return newInstance(module, builderProvider.get());
  }

  public static IssueContentUrlBuilderFactory create(app.issuecontent.IssueContentUrlBuilderFactory module, Provider<DefaultIssueContentUrlBuilder> builderProvider) {
    return new IssueContentUrlBuilderFactory(module, builderProvider);
  }

  /**
   * Whatever toUrlBuilder returns, whether a wrapper or the same builder, is what callers get.
   */
  public static IssueContentUrlBuilder newInstance(app.issuecontent.IssueContentUrlBuilderFactory module, DefaultIssueContentUrlBuilder builder) {
    return module.toUrlBuilder(builder);
  }
}
