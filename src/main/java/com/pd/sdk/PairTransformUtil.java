package com.pd.sdk;

public final class PairTransformUtil {

    /**
     * Returns exactly two nodes. Left is body plus wrapper, bound and then truncated to depth.
     * Right is the wrapper, bound but not truncated.
     */
    public static ExprNode[] splitAndTransform(ExprSource exprSource, ExprNode expr) {
        int depth = exprSource.getDepth();
        ExprKey key = exprSource.getKey();
        ExprScope scope = exprSource.getScope();
        ExprVar innerGuard = exprSource.getVar();
        ExprFactory factory = exprSource.getFactory();
        ExprVar[] vars = exprSource.getVars();

        ExprNode body = expr.resolve(key.value());
        ExprNode built = factory.wrap(body);
        ExprNode wrapperExpr = ExprOps.build(built, scope, innerGuard, vars);

        ExprNode left = body.add(wrapperExpr).bind(key);
        ExprNode right = wrapperExpr.bind(key);
        ExprNode truncatedLeft = left.truncate(depth);
        return new ExprNode[] { truncatedLeft, right };
    }

    public static ExprNode combine(LogEntryConfig config, ExprNode left, ExprNode right) {
        return config.getBounds().lift(left).apply(right);
    }
}
